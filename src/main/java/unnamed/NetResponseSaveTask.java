/*
 * Runs on threadPool for cache_show_net_save: a successful body is serialized and stored, a
 * foreground result is posted to the caller, and the shared pending count is lowered. Background
 * refreshes also stamp the key's save time, notify a CacheableResponseHandler and release their
 * throttle entry.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

final class NetResponseSaveTask implements Runnable {
    final CacheNetCallback parent;
    final Response response;
    final Call call;
    NetResponseSaveTask(CacheNetCallback parent, Response response, Call call) {
        this.parent = parent;
        this.response = response;
        this.call = call;
    }

    @Override
    public final void run() {
        byte[] snapshot;
        if (response.isSuccessful()) {
            snapshot = CacheConverter.serializeBody(parent.cacheCall.retrofit, response.body(), parent.cacheCall.responseType, parent.cacheCall.annotations);
            // persist response snapshot in cache store
            if (snapshot != null && snapshot.length > 0) {
                new StringBuilder("isOnlyCache : ").append(parent.onlyCache);
                // Foreground responses are stored under the "last" tag, which only the offline
                // path reads back.
                parent.cacheCall.cacheStore.put(parent.cacheCall.cacheKeyFor(parent.callback), snapshot, parent.onlyCache ? "" : "last");

                // Only a background save stamps the time that the online path checks against its
                // 6-hour window; an unsuccessful or empty response stamps nothing.
                if(parent.onlyCache) {
                    long currentTime = System.currentTimeMillis();
                    PreferencesUtil.getPreferences(AppContextHolder.getAppContext(), "smart_call_pref").edit().putLong("last_save_cache_time" + parent.cacheCall.cacheKeyFor(parent.callback), currentTime).commit();
                    if (parent.callback instanceof CacheableResponseHandler) {
                        Runnable cacheUpdateNotifier = new CacheUpdateNotifier(this);
                        parent.cacheCall.executor.execute(cacheUpdateNotifier);
                    }
                }
            }
        }
        if (!parent.onlyCache) {
            // A foreground response always reaches the callback, whatever its status or
            // snapshot.
            Runnable delivery = new ResponseDeliveryTask(this);
            parent.cacheCall.executor.execute(delivery);
        }

        // Runs for every outcome, after any delivery is posted; a background refresh also frees
        // its throttle entry, so the next refresh is not held back for the full 15 seconds.
        CacheNetCallback.decrementPending(parent);
        if (parent.onlyCache) {
            CacheCallAdapterFactory.CacheCall.removeRecentRequest(parent.cacheCall.cacheKeyFor(parent.callback));
        }

    }
}
