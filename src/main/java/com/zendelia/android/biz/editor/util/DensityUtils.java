/*
 * Converts dp values to whole pixels, and reads the screen width and height in pixels, all from
 * the display metrics of a context's resources, except dpToPx, which passes straight to
 * DensityUtils2.
 */
package com.zendelia.android.biz.editor.util;

import android.content.Context;

import unnamed.DensityUtils2;

/**
 * Pixel sizes for the editor and camera screens.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return DensityUtils2.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
