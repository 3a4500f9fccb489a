/*
 * Looks up the snapshot under cacheKeyFor, deserializes it through the Retrofit converters and
 * posts CacheOnlyDelivery to the call's executor; a miss posts an onFailure carrying an
 * IOException instead.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Callback;

/**
 * Strategy "only_if_cached": reads the cache on threadPool and never touches the network. On a
 * miss the callback gets onFailure.
 */
final class CacheOnlyTask implements Runnable {
    final CacheCallAdapterFactory.CacheCall cacheCall;
    final Callback callback;

    CacheOnlyTask(CacheCallAdapterFactory.CacheCall cacheCall, Callback callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte[] snapshot = cacheCall.cacheStore.get(cacheCall.cacheKeyFor(callback));
        if (snapshot != null) {
            Object cachedBody = CacheConverter.deserializeBody(cacheCall.retrofit, cacheCall.responseType, cacheCall.annotations, snapshot);
            Runnable notifier = new CacheOnlyDelivery(this, cachedBody);
            cacheCall.executor.execute(notifier);
        } else {
            // The failure is posted to the executor just like a hit, so the callback runs there in
            // both cases.
            cacheCall.executor.execute(() -> callback.onFailure(cacheCall.delegate, new IOException("no cached response")));
        }
    }
}
