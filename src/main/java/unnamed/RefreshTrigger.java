package unnamed;

/**
 * A refresh header view that wants to know when the refresh starts.
 */
public interface RefreshTrigger {
    void onRefresh();
}
