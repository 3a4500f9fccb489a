/*
 * Runs on the executor: lowers the shared pending count first, then reports the failure, for
 * background refreshes as well as foreground calls.
 */
package unnamed;

import retrofit2.Call;

final class NetFailureNotifier implements Runnable {
    final CacheNetCallback parent;
    final Call call;
    final Throwable error;

    NetFailureNotifier(CacheNetCallback parent, Call call, Throwable error) {
        this.parent = parent;
        this.call = call;
        this.error = error;
    }

    @Override
    public final void run() {
        CacheNetCallback.decrementPending(parent);
        parent.callback.onFailure(call, error);
    }
}
