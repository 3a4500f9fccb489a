/*
 * Network callback for the first_cache_next_net strategy, holding the cache result that
 * CacheLoadTask read before enqueueing. A response goes to NetResponseCacheTask on threadPool,
 * which may serialize and store it, and a failure goes to FallbackFailureNotifier on the call's
 * executor.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CacheFallbackCallback implements Callback {
    final CacheLoadTask task;
    final AtomicReference cachedReference;
    CacheFallbackCallback(CacheLoadTask task, AtomicReference cachedReference) {
        this.task = task;
        this.cachedReference = cachedReference;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Runnable task = new NetResponseCacheTask(this, response, call);
        CacheCallAdapterFactory.threadPool.execute(task);
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        Runnable task = new FallbackFailureNotifier(this, call, error);
        this.task.cacheCall.executor.execute(task);
    }
}
