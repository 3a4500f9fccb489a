/*
 * Network callback for first_net_next_cache: responses go to NetFirstResponseTask on threadPool,
 * where they may be serialized and stored, while failures go straight to the executor with no
 * cache lookup.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class NetFirstCallback implements Callback {
    final CacheCallAdapterFactory.CacheCall cacheCall;
    final Callback callback;

    NetFirstCallback(CacheCallAdapterFactory.CacheCall cacheCall, Callback callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override public final void onResponse(Call call, Response response) {
        Runnable task = new NetFirstResponseTask(this, response, call);
        CacheCallAdapterFactory.threadPool.execute(task);
    }

    @Override public final void onFailure(Call call, Throwable error) {
        Runnable task = new NetFirstFailureTask(this, call, error);
        cacheCall.executor.execute(task);
    }
}
