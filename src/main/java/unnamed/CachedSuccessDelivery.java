/*
 * Runs on the call's executor and gives the callback the recent cached body as a success response,
 * while the background refresh runs separately.
 */
package unnamed;

import retrofit2.Response;

final class CachedSuccessDelivery implements Runnable {
    final CacheShowNetSaveTask task;
    final Object cachedBody;
    CachedSuccessDelivery(CacheShowNetSaveTask task, Object cachedBody) {
        this.task = task;
        this.cachedBody = cachedBody;
    }

    @Override
    public final void run() {
        task.callback.onResponse(task.cacheCall.delegate, Response.success(cachedBody));
    }
}
