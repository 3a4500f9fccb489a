/*
 * Runs on the executor and hands the network response, stored or not, to the caller's callback.
 */
package unnamed;

final class NetFirstDeliveryTask implements Runnable {
    final NetFirstResponseTask task;

    NetFirstDeliveryTask(NetFirstResponseTask task) {
        this.task = task;
    }

    @Override public final void run() {
        this.task.parent.callback.onResponse(this.task.call, this.task.response);
    }
}
