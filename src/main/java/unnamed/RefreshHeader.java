package unnamed;

/**
 * Pull-to-refresh header: the status callbacks plus start and stop of its refreshing display.
 */
public interface RefreshHeader extends SwipeStatusView {
    void onStart();

    void onStop();

    /** The refreshing display begins when the header is about to be pulled in. */
    @Override
    default void onRefreshing() {
        onStart();
    }
}
