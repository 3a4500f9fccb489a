/*
 * Runs on the executor and hands a foreground response, stored or not, to the caller.
 */
package unnamed;

final class ResponseDeliveryTask implements Runnable {
    final NetResponseSaveTask task;

    ResponseDeliveryTask(NetResponseSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.parent.callback.onResponse(task.call, task.response);
    }
}
