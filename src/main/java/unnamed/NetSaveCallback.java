/*
 * Network callback for non-GET requests and the no_cache and no_store strategies: it writes
 * nothing to the cache and forwards each response or failure unchanged through the call's
 * executor.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class NetSaveCallback implements Callback {
    final CacheCallAdapterFactory.CacheCall cacheCall;
    final Callback callback;

    NetSaveCallback(CacheCallAdapterFactory.CacheCall cacheCall, Callback callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override public final void onResponse(Call call, Response response) {
        Runnable task = new NetSaveSuccessTask(this, call, response);
        this.cacheCall.executor.execute(task);
    }

    @Override public final void onFailure(Call call, Throwable error) {
        Runnable task = new NetSaveFailureTask(this, call, error);
        this.cacheCall.executor.execute(task);
    }
}
