/*
 * Status callback that forwards each swipe phase to the layout's status view, when that view
 * implements SwipeStatusView and the layout is in the matching status. Refreshing and pull
 * progress make the view visible; completing a refresh hides it with GONE. A trigger notifies a
 * SwipeLoadTrigger view and then asks the load listener to load more. Reset is forwarded in any
 * status.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;

public final class SwipeStateDispatcher extends SwipeToLoadLayout.StatusCallback {
    final SwipeToLoadLayout layout;

    public SwipeStateDispatcher(SwipeToLoadLayout layout) {
        // StatusCallback is an inner class of SwipeToLoadLayout, so its constructor needs this
        // qualified super call to bind the enclosing layout.
        layout.super();
        this.layout = layout;
    }

    @Override
    public final void onRefreshing() {
        // Forwarded only when a status view exists, implements SwipeStatusView and the status is
        // refreshing. The view is shown before it is told to refresh.
        if (!(SwipeToLoadLayout.getStatusView(layout) == null || !(SwipeToLoadLayout.getStatusView(layout) instanceof SwipeStatusView) || !SwipeToLoadLayout.Status.isRefreshing(SwipeToLoadLayout.getStatus(layout)))) {
            SwipeToLoadLayout.getStatusView(layout).setVisibility(View.VISIBLE);
            ((SwipeStatusView) SwipeToLoadLayout.getStatusView(layout)).onRefreshing();
        }
    }

    @Override
    public final void onPullProgress(int currentY, boolean targetView, boolean currentState) {
        if (SwipeToLoadLayout.getStatusView(layout) != null && (SwipeToLoadLayout.getStatusView(layout) instanceof SwipeStatusView) && SwipeToLoadLayout.Status.isPulling(SwipeToLoadLayout.getStatus(layout))) {
            // Visibility is set only when it changes; progress is forwarded on every call while
            // pulling.
            if (SwipeToLoadLayout.getStatusView(layout).getVisibility() != View.VISIBLE) {
                SwipeToLoadLayout.getStatusView(layout).setVisibility(View.VISIBLE);
            }
            ((SwipeStatusView) SwipeToLoadLayout.getStatusView(layout)).onPullProgress(currentY, targetView, currentState);
        }
    }

    @Override
    public final void onLoading() {
        // Loading is forwarded without touching visibility.
        if (SwipeToLoadLayout.getStatusView(layout) != null && (SwipeToLoadLayout.getStatusView(layout) instanceof SwipeStatusView) && SwipeToLoadLayout.Status.isLoading(SwipeToLoadLayout.getStatus(layout))) {
            ((SwipeStatusView) SwipeToLoadLayout.getStatusView(layout)).onLoading();
        }
    }

    @Override
    public final void onTrigger() {
        // Needs only a status view and the triggered status; the view need not implement
        // SwipeStatusView.
        if (SwipeToLoadLayout.getStatusView(layout) != null && SwipeToLoadLayout.Status.isTriggered(SwipeToLoadLayout.getStatus(layout))) {
            if (SwipeToLoadLayout.getStatusView(layout) instanceof SwipeLoadTrigger) {
                ((SwipeLoadTrigger) SwipeToLoadLayout.getStatusView(layout)).onTrigger();
            }
            // Load more runs even when the status view is not a SwipeLoadTrigger.
            if (SwipeToLoadLayout.getLoadListener(layout) != null) {
                SwipeToLoadLayout.getLoadListener(layout).onLoadMore();
            }
        }
    }

    @Override
    public final void onReset() {
        // Reset is forwarded whatever the current status.
        if (SwipeToLoadLayout.getStatusView(layout) != null && (SwipeToLoadLayout.getStatusView(layout) instanceof SwipeStatusView)) {
            ((SwipeStatusView) SwipeToLoadLayout.getStatusView(layout)).onReset();
        }
    }

    @Override
    public final void onComplete() {
        if (SwipeToLoadLayout.getStatusView(layout) != null && (SwipeToLoadLayout.getStatusView(layout) instanceof SwipeStatusView)) {
            // Only completing a refresh is forwarded and hides the view; in other statuses the
            // call is ignored.
            if (SwipeToLoadLayout.Status.isRefreshing(SwipeToLoadLayout.getStatus(layout))) {
                ((SwipeStatusView) SwipeToLoadLayout.getStatusView(layout)).onComplete();
                SwipeToLoadLayout.getStatusView(layout).setVisibility(View.GONE);
            }
        }
    }
}
