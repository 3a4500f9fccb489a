/*
 * Runs on the executor after any offline cache delivery and reports a failure with a null error.
 */
package unnamed;

final class OfflineFailureDelivery implements Runnable {
    final CacheShowNetSaveTask task;
    OfflineFailureDelivery(CacheShowNetSaveTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.callback.onFailure(task.cacheCall.delegate, null);
    }
}
