/*
 * Callbacks a swipe status view implements to follow pulling, refreshing, loading, reset and
 * completion.
 */
package unnamed;

public interface SwipeStatusView {
    void onPullProgress(int resId, boolean targetView, boolean currentState);

    void onRefreshing();

    void onLoading();

    void onReset();

    void onComplete();
}
