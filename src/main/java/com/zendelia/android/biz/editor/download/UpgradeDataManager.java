package com.zendelia.android.biz.editor.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendelia.android.base.BaseApplication;

/**
 * Remembers, per kind of downloaded material (stickers, text stickers, music), when the last new
 * item was downloaded and how many were, in the "editor_data_pref" preferences.
 */
public final class UpgradeDataManager {

    public static final int CHARTLET_ITEM = 1;
    public static final int CHARTLET_TEXT_ITEM = 2;
    public static final int MUSIC_ITEM = 3;

    private UpgradeDataManager() {
    }

    /** Records a download of count new items of the kind (prefix names the kind in the keys). */
    public static synchronized void markTimeStamp(String prefix, int item, int count) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("editor_data_pref", Context.MODE_PRIVATE);
        String key = prefix + "_" + item;
        prefs.edit()
                .putLong(key + "_time", System.currentTimeMillis())
                .putInt(key + "_count", prefs.getInt(key + "_count", 0) + count)
                .apply();
    }

    public static long getTimeStamp(String prefix, int item) {
        Context context = BaseApplication.getContext();
        return context == null ? 0 : context.getSharedPreferences("editor_data_pref", Context.MODE_PRIVATE)
                .getLong(prefix + "_" + item + "_time", 0);
    }
}
