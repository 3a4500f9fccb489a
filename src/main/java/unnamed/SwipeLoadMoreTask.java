/*
 * Runnable that calls SwipeToLoadLayout.loadMore on the layout it was given, so that step can be
 * passed to anything that runs Runnables later.
 */
package unnamed;

import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;

/**
 * 加载更多任务
 */
public final class SwipeLoadMoreTask implements Runnable {
    /**
     * 刷新布局
     */
    final SwipeToLoadLayout swipeLayout;

    public SwipeLoadMoreTask(SwipeToLoadLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public final void run() {
        SwipeToLoadLayout.loadMore(this.swipeLayout);
    }

}
