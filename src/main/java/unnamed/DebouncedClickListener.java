/*
 * Forwards a click to the wrapped listener only after a set number of clicks arrive in a row, each
 * less than 500 ms after the previous one; the public constructor fixes that number at two, and a
 * null listener makes every click a no-op.
 */
package unnamed;

import android.view.View;

/**
 * 固定控件快速点击任务
 */
public final class DebouncedClickListener implements View.OnClickListener {
    private final int requiredClicks;
    private final View.OnClickListener listener;
    private int clickCount;
    private long lastClickTime;

    public DebouncedClickListener(View.OnClickListener listener) {
        this(listener, 2);
    }

    private DebouncedClickListener(View.OnClickListener listener, int requiredClicks) {
        this.listener = listener;
        this.requiredClicks = requiredClicks;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            final long now = System.currentTimeMillis();
            // A gap of 500 ms or more restarts the count, e.g. clicks at 0, 300 and 900 ms give
            // counts 1, 2 (forwarded, reset to 0), then 1.
            if (now - lastClickTime >= 500) {
                // 500ms以上没有点击，则重置统计
                clickCount = 0;
            }
            lastClickTime = now;
            ++clickCount;
            if (clickCount == requiredClicks) {
                clickCount = 0;
                listener.onClick(view);
            }
        }
    }
}
