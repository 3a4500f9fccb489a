/*
 * Runs on threadPool for first_cache_next_net: it saves a successful, valid network body, then
 * picks what the callback sees and posts it to the executor.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

final class NetResponseCacheTask implements Runnable {
    final CacheFallbackCallback parent;
    final Response response;
    final Call call;
    NetResponseCacheTask(CacheFallbackCallback parent, Response response, Call call) {
        this.parent = parent;
        this.response = response;
        this.call = call;
    }

    @Override
    public final void run() {
        // (2) save response snapshot in cache store
        boolean hasSnapshot = false;
        if (response.isSuccessful() && CacheCallAdapterFactory.CacheCall.isValidResponse(parent.task.cacheCall, parent.task.callback, response.body())
                ) {
            byte[] snapshot = CacheConverter.serializeBody(parent.task.cacheCall.retrofit, response.body(), parent.task.cacheCall.responseType, parent.task.cacheCall.annotations);
            if (snapshot != null && snapshot.length > 0) {
                parent.task.cacheCall.cacheStore.put(parent.task.cacheCall.cacheKeyFor(parent.task.callback), snapshot);
                hasSnapshot = true;
            }
        }

        // (3) notify online response or previously cached contents
        Response finalResponse = hasSnapshot ||( parent.cachedReference.get() == null) ? response : (Response) parent.cachedReference.get();
        // The network response wins when it was stored or no cache was loaded; otherwise the
        // cached one is sent. A 500 with a cached copy delivers the cache, and a 500 with none
        // delivers the 500.
        Runnable task = new FinalResponseNotifier(this, finalResponse);
        parent.task.cacheCall.executor.execute(task);
    }
}
