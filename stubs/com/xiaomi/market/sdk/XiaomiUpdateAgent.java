// Stand-in for the Xiaomi market SDK's XiaomiUpdateAgent (the SDK is not served). There is no
// market here: update() answers "no update" (status 1) to the listener on the main thread, and
// arrange() has nothing to download.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static boolean autoPopup = true;
    private static XiaomiUpdateListener listener;

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        final XiaomiUpdateListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onUpdateReturned(STATUS_NO_UPDATE, null));
        }
    }

    public static void arrange() {
    }
}
