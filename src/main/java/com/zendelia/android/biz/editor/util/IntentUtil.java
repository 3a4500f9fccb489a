package com.zendelia.android.biz.editor.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents the editor hands to other apps.
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    /** Opens the app's page in a store app, or in the browser when web is true. */
    public static Intent makeMarketIntent(String packageName, boolean web) {
        Uri uri = web ? Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                : Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
