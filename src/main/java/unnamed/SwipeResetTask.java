/*
 * Runnable that calls SwipeToLoadLayout.reset on the layout it was given, so that step can be
 * passed to anything that runs Runnables later.
 */
package unnamed;

import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;

/**
 * 重置任务
 */

public final class SwipeResetTask implements Runnable {
    /**
     * 刷新布局
     */
    final SwipeToLoadLayout swipeLayout;

    public SwipeResetTask(SwipeToLoadLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public final void run() {
        SwipeToLoadLayout.reset(this.swipeLayout);
    }

}
