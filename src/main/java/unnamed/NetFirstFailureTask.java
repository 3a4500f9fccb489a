/*
 * Runs on the executor and forwards the network failure unchanged; under first_net_next_cache no
 * cached body is offered in its place.
 */
package unnamed;

import retrofit2.Call;

final class NetFirstFailureTask implements Runnable {
    final NetFirstCallback parent;
    final Call call;
    final Throwable error;

    NetFirstFailureTask(NetFirstCallback parent, Call call, Throwable error) {
        this.parent = parent;
        this.call = call;
        this.error = error;
    }

    @Override public final void run() {
        this.parent.callback.onFailure(this.call, this.error);
    }
}
