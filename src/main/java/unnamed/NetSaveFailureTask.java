/*
 * Runs on the call's executor and passes the network failure, with its original call and error, to
 * the caller's callback.
 */
package unnamed;

import retrofit2.Call;

final class NetSaveFailureTask implements Runnable {
    final NetSaveCallback parent;
    final Call call;
    final Throwable error;

    NetSaveFailureTask(NetSaveCallback parent, Call call, Throwable error) {
        this.parent = parent;
        this.call = call;
        this.error = error;
    }

    @Override public final void run() {
        this.parent.callback.onFailure(this.call, this.error);
    }
}
