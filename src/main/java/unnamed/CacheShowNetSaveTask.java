/*
 * Runs on threadPool for the cache_show_net_save strategy and picks a path by connectivity.
 * Offline, it delivers the snapshot stored under the "last" tag, if any, then always reports a
 * failure. Online, it prunes expired save times, reads this key's save time and deletes it, and
 * shows a cached body only if it is recent and valid, while the network refreshes the cache in the
 * background. Without a usable cached body, it starts a foreground request for the caller and a
 * throttled background refresh on a clone.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Callback;

final class CacheShowNetSaveTask implements Runnable {
    final CacheCallAdapterFactory.CacheCall cacheCall;
    final Callback callback;
    CacheShowNetSaveTask(CacheCallAdapterFactory.CacheCall cacheCall, Callback callback) {
        this.cacheCall = cacheCall;
        this.callback = callback;
    }

    @Override
    public final void run() {
        cacheCall.getRequest();
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean isOnline = netInfo != null && netInfo.isConnected();
        if (!isOnline) {
            // offline: deliver the last cached version, then report the network failure
            byte[] snapshot = cacheCall.cacheStore.get(cacheCall.cacheKeyFor(callback), "last");
            // The "last" tag holds what the most recent foreground response stored in
            // NetResponseSaveTask.
            if (snapshot != null) {
                Object cachedBody = CacheConverter.deserializeBody(cacheCall.retrofit, cacheCall.responseType, cacheCall.annotations, snapshot);
                // provide cached response
                Runnable successTask = new OfflineSuccessDelivery(this, cachedBody);
                cacheCall.executor.execute(successTask);
            }
            // notify failure
            Runnable failTask = new OfflineFailureDelivery(this);
            // Posted after the success task, so on a hit the callback sees onResponse first and
            // then onFailure with a null error.
            cacheCall.executor.execute(failTask);
        } else {
            CacheCallAdapterFactory.CacheCall.clearExpiredSaveTimes(cacheCall);
            byte[] snapshot = cacheCall.cacheStore.get(cacheCall.cacheKeyFor(callback));
            long nowTime = System.currentTimeMillis();

            long lastSaveTime = PreferencesUtil.getPreferences(AppContextHolder.getAppContext(), "smart_call_pref").getLong("last_save_cache_time" + cacheCall.cacheKeyFor(callback), 0L);
            // The save time is deleted right after it is read, so the next call sees 0 and skips
            // the cache unless a background refresh has stamped a new time meanwhile.
            PreferencesUtil.getPreferences(AppContextHolder.getAppContext(), "smart_call_pref").edit().remove("last_save_cache_time" + cacheCall.cacheKeyFor(callback)).commit();
            // A snapshot saved 7,200,000 ms ago is used; one saved 30,000,000 ms ago, or with no
            // saved time (0), is not.
            Object cachedBody = null;

            // cached data is used for up to 6 hours
            if (snapshot != null && nowTime - lastSaveTime < 21600000L) {
                cachedBody = CacheConverter.deserializeBody(cacheCall.retrofit, cacheCall.responseType, cacheCall.annotations, snapshot);
            }

            // return cached one first.
            boolean validCachedResponse = cachedBody != null && CacheCallAdapterFactory.CacheCall.isValidResponse(cacheCall, callback, cachedBody);
            if(validCachedResponse) {
                final AtomicInteger pendingCount = new AtomicInteger(1);
                Runnable task = new CachedSuccessDelivery(this, cachedBody);
                cacheCall.executor.execute(task);
                // refresh the cache in the background
                CacheCallAdapterFactory.CacheCall.enqueueCall(cacheCall, cacheCall.delegate, callback, true, pendingCount);
            } else {
                // deliver the network response and refresh the cache
                final AtomicInteger pendingCount = new AtomicInteger(2);
                CacheCallAdapterFactory.CacheCall.enqueueCall(cacheCall, cacheCall.delegate, callback, false, pendingCount);
                CacheCallAdapterFactory.CacheCall.enqueueCall(cacheCall, cacheCall.delegate.clone(), callback, true, pendingCount);
            }
        }
    }
}
