/*
 * Runs on the call's executor and hands the cached body to the callback as a success response for
 * the delegate call.
 */
package unnamed;

import retrofit2.Response;

final class CacheOnlyDelivery implements Runnable {
    final CacheOnlyTask task;
    final Object cachedBody;
    CacheOnlyDelivery(CacheOnlyTask task, Object cachedBody) {
        this.task = task;
        this.cachedBody = cachedBody;
    }

    @Override
    public final void run() {
        this.task.callback.onResponse(this.task.cacheCall.delegate, Response.success(cachedBody));
    }
}
