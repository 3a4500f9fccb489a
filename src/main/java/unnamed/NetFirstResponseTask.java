/*
 * Runs on threadPool: stores a snapshot of a successful, valid body under the call's key, then
 * posts delivery of the response to the executor.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

final class NetFirstResponseTask implements Runnable {
    final NetFirstCallback parent;
    final Response response;
    final Call call;

    NetFirstResponseTask(NetFirstCallback parent, Response response, Call call) {
        this.parent = parent;
        this.response = response;
        this.call = call;
    }

    @Override public final void run() {
        if (this.response.isSuccessful()) {
            if (CacheCallAdapterFactory.CacheCall.isValidResponse(this.parent.cacheCall, this.parent.callback, this.response.body())) {
                byte[] snapshot = CacheConverter.serializeBody(this.parent.cacheCall.retrofit, this.response.body(),this.parent.cacheCall.responseType, this.parent.cacheCall.annotations);
                // A null or empty snapshot is not stored; the response is still delivered,
                // whatever its status, after the store step.
                if (snapshot != null && snapshot.length > 0) {
                    this.parent.cacheCall.cacheStore.put(this.parent.cacheCall.cacheKeyFor(this.parent.callback), snapshot);
                }
            }
        }

        Runnable task = new NetFirstDeliveryTask(this);
        this.parent.cacheCall.executor.execute(task);
    }
}
