/*
 * Relays SwipeToLoadLayout's swipe callbacks to the layout's indicator view, and on refresh also
 * to the layout's refresh listener. Each callback reads the indicator and the status from the
 * layout at call time. It forwards only when the indicator is a SwipeStatusView, or a
 * RefreshTrigger for onRefresh, and the status belongs to the matching group. onRefreshing and
 * onPullProgress make the indicator visible and onComplete hides it, so its visibility follows the
 * refresh cycle.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;

/**
 * 刷新回调
 */
public final class SwipeFooterCallback extends SwipeToLoadLayout.SwipeCallback {
    /**
     * 刷新布局
     */
    final SwipeToLoadLayout swipeLayout;

    public SwipeFooterCallback(SwipeToLoadLayout swipeLayout) {
        // SwipeCallback is an inner class of SwipeToLoadLayout, so its constructor needs the
        // layout as the enclosing instance.
        swipeLayout.super();
        this.swipeLayout = swipeLayout;
    }

    @Override
    public final void onRefreshing() {
        if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout) != null && SwipeToLoadLayout.getIndicatorView(this.swipeLayout) instanceof SwipeStatusView
            && SwipeToLoadLayout.Status.isRefreshStatus(SwipeToLoadLayout.getStatus(this.swipeLayout))) {
            SwipeToLoadLayout.getIndicatorView(this.swipeLayout).setVisibility(View.VISIBLE);
            ((SwipeStatusView) SwipeToLoadLayout.getIndicatorView(this.swipeLayout)).onRefreshing();
        }
    }

    @Override
    public final void onPullProgress(int progress, boolean canLoadMore, boolean isLoadingEnable) {
        if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout) != null && SwipeToLoadLayout.getIndicatorView(this.swipeLayout) instanceof SwipeStatusView
            && SwipeToLoadLayout.Status.isPullStatus(SwipeToLoadLayout.getStatus(this.swipeLayout))) {
            // Visibility is written only when the indicator is not already VISIBLE. The progress
            // values are passed on unchanged.
            if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout).getVisibility() != View.VISIBLE) {
                SwipeToLoadLayout.getIndicatorView(this.swipeLayout).setVisibility(View.VISIBLE);
            }

            ((SwipeStatusView) SwipeToLoadLayout.getIndicatorView(this.swipeLayout)).onPullProgress(progress, canLoadMore, isLoadingEnable);
        }
    }

    @Override
    public final void onLoading() {
        // onLoading only forwards and leaves the indicator's visibility as it is.
        if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout) != null && SwipeToLoadLayout.getIndicatorView(this.swipeLayout) instanceof SwipeStatusView && SwipeToLoadLayout.Status.isLoadStatus(SwipeToLoadLayout.getStatus(this.swipeLayout))) {
            ((SwipeStatusView) SwipeToLoadLayout.getIndicatorView(this.swipeLayout)).onLoading();
        }
    }

    @Override
    public final void onRefresh() {
        if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout) != null && SwipeToLoadLayout.Status.isRefreshingStatus(SwipeToLoadLayout.getStatus(this.swipeLayout))) {
            // The indicator is told first, then the refresh listener. The listener is called even
            // when the indicator is not a RefreshTrigger.
            if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout) instanceof RefreshTrigger) {
                ((RefreshTrigger) SwipeToLoadLayout.getIndicatorView(this.swipeLayout)).onRefresh();
            }

            if (SwipeToLoadLayout.getRefreshListener(this.swipeLayout) != null) {
                SwipeToLoadLayout.getRefreshListener(this.swipeLayout).onRefresh();
            }
        }
    }

    @Override
    public final void onReset() {
        // onReset forwards without any status check, so the indicator is reset whatever the
        // layout's state.
        if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout) != null && SwipeToLoadLayout.getIndicatorView(this.swipeLayout) instanceof SwipeStatusView) {
            ((SwipeStatusView) SwipeToLoadLayout.getIndicatorView(this.swipeLayout)).onReset();
        }
    }

    @Override
    public final void onComplete() {
        if (SwipeToLoadLayout.getIndicatorView(this.swipeLayout) != null && SwipeToLoadLayout.getIndicatorView(this.swipeLayout) instanceof SwipeStatusView
            && SwipeToLoadLayout.Status.isRefreshStatus(SwipeToLoadLayout.getStatus(this.swipeLayout))) {
            ((SwipeStatusView) SwipeToLoadLayout.getIndicatorView(this.swipeLayout)).onComplete();
            // The indicator receives onComplete before it is hidden with GONE.
            SwipeToLoadLayout.getIndicatorView(this.swipeLayout).setVisibility(View.GONE);
        }
    }
}
