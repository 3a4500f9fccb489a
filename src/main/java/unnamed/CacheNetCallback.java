/*
 * Network callback for the cache_show_net_save strategy; onlyCache marks a background refresh, as
 * opposed to the request whose result the caller sees. Both calls started by one task share
 * pendingCount. NetResponseSaveTask saves responses on threadPool, and NetFailureNotifier handles
 * failures on the executor.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CacheNetCallback implements Callback {
    final CacheCallAdapterFactory.CacheCall cacheCall;
    final boolean onlyCache;
    final Callback callback;
    final AtomicInteger pendingCount;
    CacheNetCallback(CacheCallAdapterFactory.CacheCall cacheCall, boolean onlyCache, Callback callback, AtomicInteger pendingCount) {
        this.cacheCall = cacheCall;
        this.onlyCache = onlyCache;
        this.callback = callback;
        this.pendingCount = pendingCount;
    }

    /**
     * Each finished call lowers the shared count; the one that takes it to zero calls
     * cacheStore.clear().
     */
    static void decrementPending(CacheNetCallback instance) {
        if (instance.pendingCount.decrementAndGet() == 0) {
            instance.cacheCall.cacheStore.clear();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Runnable task = new NetResponseSaveTask(this, response, call);
        CacheCallAdapterFactory.threadPool.execute(task);
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        // request failed: release the in-flight marker so the next refresh is allowed
        if (this.onlyCache) {
            CacheCallAdapterFactory.CacheCall.removeRecentRequest(cacheCall.cacheKeyFor(callback));
        }

        Runnable task = new NetFailureNotifier(this, call, error);
        cacheCall.executor.execute(task);
    }
}
