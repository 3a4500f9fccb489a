/*
 * Turns Retrofit service methods returning RetrofitCall<T> into CacheCall objects that choose, for
 * each GET request, between network and cached bodies. get checks the return type and builds a
 * CacheCallAdapter, whose adapt creates a CacheCall. CacheCall.enqueue picks a strategy from
 * cacheConfig.value and hands the work to helper tasks on the shared threadPool or to Retrofit's
 * own enqueue. Cache keys come from cacheKeyFor, and a static list of recent keys limits
 * background refreshes to one per key every 15 seconds.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendelia.smartcall.RequestingUrlData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class CacheCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Unbounded cached pool shared by every factory and helper task; cache reads, deserialization
     * and response serialization run here, so they stay off the callback executor.
     */
    final static ExecutorService threadPool = Executors.newCachedThreadPool();
    final CacheStore cacheStore;
    private final Executor callbackExecutor;
    final TextHolder cacheConfig;

    /**
     * Static, so the refresh throttle spans all calls of all factories; each entry pairs a key
     * with the time its refresh was allowed, and access is guarded by locking on this list.
     */
    private static List<RequestingUrlData> recentRequests = new ArrayList<>();
    private final static String LOG_TAG = CacheCallAdapterFactory.class.getSimpleName();

    public CacheCallAdapterFactory(CacheStore cacheStore, TextHolder cacheConfig) {
        this.cacheStore = cacheStore;
        // Each callback in this package is invoked from a Runnable posted to this executor.
        this.callbackExecutor =  new MainThreadExecutor();
        this.cacheConfig = cacheConfig;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // 1. check raw type of returnType is SmartCall
        if (TypeToken.get(returnType).getRawType() != RetrofitCall.class) return null;
        // 2. SmartCall must have generic type (e.g., SmartCall<ResponseBody>)
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("SmartCall must have generic type (e.g., SmartCall<ResponseBody>)");
        }
        // 3. extract the generic type
        Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        // responseType is the first type argument: for RetrofitCall<User> it is User, the type the
        // converters serialize and deserialize cached bodies as.
        Executor executor = this.callbackExecutor;
        return new CacheCallAdapter(this,responseType, executor, annotations, retrofit);
    }

    /**
     * Wraps one Retrofit Call; the delegate does the network work, and the fields carry what the
     * helper tasks need to key, convert and deliver results.
     */
    static final class CacheCall<T> implements RetrofitCall<T> {
        final Executor executor;
        final Call<T> delegate;
        final Type responseType;
        final Annotation[] annotations;
        final Retrofit retrofit;
        final CacheStore cacheStore;
        private final Request requestInfo;
        private final TextHolder cacheConfig;
        public CacheCall(Executor executor, Call<T> delegate, Type responseType, Annotation[] annotations, Retrofit retrofit, CacheStore cacheStore, TextHolder cacheConfig) {
            this.executor = executor;
            this.delegate = delegate;
            this.responseType = responseType;
            this.annotations = annotations;
            this.retrofit = retrofit;
            this.cacheStore = cacheStore;
            this.cacheConfig = cacheConfig;
            // The request is read once here; cacheKeyFor and getRequest both use this captured
            // copy instead of asking the delegate again.
            requestInfo = extractRequest();
        }

        /**
         * The delegate's request, read through Retrofit's public Call.request().
         */
        private Request extractRequest() {
            return this.delegate.request();
        }

        /**
         * A null body is never cached; a CacheableResponseHandler callback decides for non-null
         * bodies, and any other callback accepts them all.
         */
        static boolean isValidResponse(CacheCall instance, Callback callback, Object responseBody) {
            if (responseBody == null) return false;
            if (callback instanceof CacheableResponseHandler) {
                return ((CacheableResponseHandler)callback).validResponseForCache(responseBody);
            }
            return true;
        }


        /**
         * With onlyCache set this is a background refresh: it is dropped when the same key was
         * allowed within the last 15 seconds, and otherwise delayed by a second. Foreground calls
         * enqueue at once.
         */
        static void enqueueCall(CacheCall instance, Call call, Callback callback, boolean onlyCache, AtomicInteger pendingCount) {
            if(onlyCache) {
                if (!isRequestAllowed(instance.cacheKeyFor(callback))) {
                    return;
                }

                try {
                    // The sleep blocks the calling thread, a threadPool thread in
                    // CacheShowNetSaveTask, so a foreground request enqueued just before gets a
                    // one-second head start.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            call.enqueue(new CacheNetCallback(instance, onlyCache, callback, pendingCount));
        }

         static void removeRecentRequest(String url) {
             removeRequestingUrl(url);
         }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // The delegate is cloned because a Retrofit Call can run only once; the copy re-reads
            // its request from the cloned delegate.
            return new CacheCall<>(this.executor, this.delegate.clone(), this.responseType, this.annotations, this.retrofit, this.cacheStore, this.cacheConfig);
        }


        /**
         * The key is normally the full request URL string; a CacheableResponseHandler may replace
         * it, but a null or empty replacement falls back to the URL.
         */
        String cacheKeyFor(Callback<T> callback) {
            String cacheKey = requestInfo.url().toString();
            if (callback instanceof CacheableResponseHandler) {
                String customKey = ((CacheableResponseHandler)callback).getCacheUrl(cacheKey);
                return !TextUtils.isEmpty(customKey) ? customKey : cacheKey;
            }
            return cacheKey;
        }


        // a fresh copy of the request, rebuilt through its builder
        public final Request getRequest() {
            return requestInfo.newBuilder().build();
        }

        /**
         * Save times older than 86,400,000 ms (24 h) or later than now are dropped: a time saved
         * 90,000,000 ms ago is removed, one saved 3,600,000 ms ago stays.
         */
        static void clearExpiredSaveTimes(CacheCall instance) {
            try {
                SharedPreferences sharedPreferences = PreferencesUtil.getPreferences(AppContextHolder.getAppContext(), "smart_call_pref");
                Map<String, ?> allValues = sharedPreferences.getAll();
                if (allValues != null) {
                    long currentTime = System.currentTimeMillis();
                    final List<String> invalidKeys = new ArrayList();

                    for (Map.Entry<String, ?> entry : allValues.entrySet()) {
                        if (!entry.getKey().startsWith("last_save_cache_time")) {
                            continue;
                        }

                        // drop save times that lie in the future or are older than a day
                        if (entry.getValue() instanceof Number) {
                            long saveTime = ((Number)entry.getValue()).longValue();
                            if (currentTime < saveTime || currentTime - saveTime > 86400000L) {
                                invalidKeys.add(entry.getKey());
                            }
                        } else {
                            // A save-time key holding a non-numeric value cannot be aged, so it is
                            // removed as well.
                            invalidKeys.add(entry.getKey());
                        }
                    }

                    if (!invalidKeys.isEmpty()) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        for (String key : invalidKeys) {
                            editor.remove(key);
                        }

                        editor.commit();
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from reading preferences, is printed and swallowed,
                // so the caller carries on with whatever save times remain.
                e.printStackTrace();
            }
        }

        /**
         * Removes every entry for url, not only the first: with entries [a, b, a], removing a
         * leaves [b]. An empty url or an empty list does nothing.
         */
        private static synchronized void removeRequestingUrl(String url) {
            synchronized (recentRequests) {
                    if (recentRequests.size() > 0 && !TextUtils.isEmpty(url)) {
                        int i = 0;
                        for (int size = recentRequests.size(); i < size; ) {
                            if (url.equals(recentRequests.get(i).url)) {
                                // i is not advanced after a removal because the next entry has
                                // shifted into slot i; size shrinks to match.
                                recentRequests.remove(i);
                                --size;
                            } else {
                                ++i;
                            }
                        }
                    }
            }
        }

        @Override
        public final void enqueue(Callback<T> callback) {
            // Strategies apply only to GET requests, and the string is matched exactly; an
            // unrecognised value starts no request and the callback is not called.
            if (getRequest().method().equals("GET")) {
                switch (cacheConfig.value) {
                    case "no_cache":
                    case "no_store":
                        // Both values bypass the cache completely: the result is forwarded and
                        // nothing is stored.
                        enqueueNetwork(callback);
                        break;
                    case "only_if_cached":
                        // if there is no data in cache, the callback gets onFailure
                        Runnable task = new CacheOnlyTask(this, callback);
                        threadPool.execute(task);
                        break;
                    case "first_cache_next_net":
                        // load the cache, then prefer the network response and fall back to the cached one
                        Runnable task1 = new CacheLoadTask(this, callback);
                        threadPool.execute(task1);
                        break;
                    case "first_net_next_cache":
                        // network request, saving valid responses to the cache
                        delegate.enqueue(new NetFirstCallback(this, callback));
                        break;
                    case "cache_show_net_save":
                        // Runs on the pool because it checks connectivity, reads and edits
                        // preferences, and may sleep before a background refresh.
                        Runnable task2 = new CacheShowNetSaveTask(this, callback);
                        threadPool.execute(task2);
                        break;
                    default:
                        break;
                }
            } else {
                // Non-GET requests take the plain network path and are never cached.
                enqueueNetwork(callback);
            }
        }


        private void enqueueNetwork(Callback<T> callback) {
            delegate.enqueue(new NetSaveCallback(this, callback));
        }


        /**
         * Allows a refresh for url unless one was allowed less than 15,000 ms ago: allowed at t=0,
         * a request at t=9,000 is refused, and one at t=16,000 is allowed and stamped t=16,000.
         * Empty keys are refused.
         */
        private static boolean isRequestAllowed(String url) {
            synchronized (recentRequests) {
                if (!TextUtils.isEmpty(url)) {
                    long currentTime = System.currentTimeMillis();
                    RequestingUrlData currentUrlData = null;
                    int i = 0;

                    RequestingUrlData urlData;
                    for (int size = recentRequests.size(); i < size; ++i) {
                        urlData = recentRequests.get(i);
                        if (url.equals(urlData.url)) {
                            currentUrlData = urlData;
                            break;
                        }
                    }

                    if (currentUrlData != null && currentTime - currentUrlData.requestTime < 15000L) {
                        return false;
                    } else {
                        if (currentUrlData != null) {
                            recentRequests.remove(currentUrlData);
                        }

                        recentRequests.add(new RequestingUrlData(currentTime, url));
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
    }
}
