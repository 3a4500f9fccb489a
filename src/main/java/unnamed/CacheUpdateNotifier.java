/*
 * Runs on the call's executor after a background save and passes the network response to the
 * handler's handleReponseBackground.
 */
package unnamed;

final class CacheUpdateNotifier implements Runnable {
    final NetResponseSaveTask task;

    CacheUpdateNotifier(NetResponseSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ((CacheableResponseHandler)task.parent.callback).handleReponseBackground(task.response);
    }
}
