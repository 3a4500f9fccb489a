/*
 * Runs on threadPool for the first_cache_next_net strategy: it reads the snapshot for the call's
 * key, deserializes it into a success response if one is present, then enqueues the network
 * request.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Callback;
import retrofit2.Response;

final class CacheLoadTask implements Runnable {
    final CacheCallAdapterFactory.CacheCall cacheCall;
    final Callback callback;

    CacheLoadTask(CacheCallAdapterFactory.CacheCall cacheCall, Callback callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte[] snapshot = cacheCall.cacheStore.get(cacheCall.cacheKeyFor(callback));
        // The reference is filled before the enqueue and read later, on other threads, by the
        // network callbacks; it stays empty on a cache miss.
        AtomicReference cachedReference = new AtomicReference();
        if (snapshot != null) {
            Object cachedBody = CacheConverter.deserializeBody(cacheCall.retrofit, cacheCall.responseType, cacheCall.annotations, snapshot);
            cachedReference.set(Response.success(cachedBody));
        }

        cacheCall.delegate.enqueue(new CacheFallbackCallback(this, cachedReference));
    }
}
