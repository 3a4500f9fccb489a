/*
 * Wraps Toast.makeText with a fixed length per method: short for both makeText overloads, one
 * taking a string resource and one taking run-time text, and long for makeTextLong.
 */
package com.zendelia.android.biz.editor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts; a null context shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void makeText(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void makeText(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void makeTextLong(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }
}
