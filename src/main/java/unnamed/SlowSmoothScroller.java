/*
 * Smooth scroller for the linear layout manager with a changed speed. calculateSpeedPerPixel
 * returns milliseconds per pixel, and this halves the platform value. Each pixel therefore takes
 * half as long, and the scroll runs twice as fast.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

import com.zendelia.android.base.widget.BaseLinearLayoutManager;

public final class SlowSmoothScroller extends LinearSmoothScroller {
    final BaseLinearLayoutManager manager;

    public SlowSmoothScroller(BaseLinearLayoutManager layoutManager, Context context) {
        super(context);
        this.manager = layoutManager;
    }

    @Override
    protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics) / 2.0F;
    }
}
