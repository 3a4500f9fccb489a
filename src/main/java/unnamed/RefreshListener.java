/*
 * Callback with one no-argument method, invoked when a refresh is to be carried out.
 */
package unnamed;

/**
 * 刷新事件监听
 */
public interface RefreshListener {
    void onRefresh();
}
