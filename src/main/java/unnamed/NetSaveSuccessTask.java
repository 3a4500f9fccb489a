/*
 * Runs on the call's executor and passes the network response, whatever its status, unchanged to
 * the caller's callback.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

final class NetSaveSuccessTask implements Runnable {
    final NetSaveCallback parent;
    final Call call;
    final Response response;

    NetSaveSuccessTask(NetSaveCallback parent, Call call, Response response) {
        this.parent = parent;
        this.call = call;
        this.response = response;
    }

    @Override public final void run() {
        this.parent.callback.onResponse(this.call, this.response);
    }
}
