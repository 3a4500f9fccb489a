/*
 * Creates Retrofit service proxies that share the client from HttpClients and convert with Gson.
 * The base URL comes either from the caller or from AppConfig.apiHosts, indexed by the stored
 * "switch_url_sequence" preference. One variant also adds a disk-cache call adapter.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private static RetrofitFactory instance;

    /**
     * Lazy singleton; the second null check inside the lock keeps two threads from each creating
     * an instance.
     */
    public static RetrofitFactory getInstance() {
        if (null == instance){
            synchronized (RetrofitFactory.class){
                if (null == instance){
                    instance = new RetrofitFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new Retrofit on every call; Retrofit rejects a base URL whose path does not end in
     * "/".
     */
    public static <T> T createServiceForUrl(String baseUrl,Class<T> clazz){
        Retrofit retrofit;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClients.getHttpClient());
        retrofit = builder.build();
        return retrofit.create(clazz);
    }

    public static <T> T createService( Class<T> clazz){
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit retrofit  = builder.
                baseUrl(AppConfig.apiHosts[SharedPrefsUtils.getDefaultInt(BaseApplication.getContext(),"switch_url_sequence",0)]).
                addConverterFactory(GsonConverterFactory.create()).
                client(HttpClients.getHttpClient())
                .build();
        return retrofit.create(clazz);
    }

    public static <T> T createServiceWithCache( Class<T> clazz,TextHolder textHolder){
        Retrofit.Builder builder = new Retrofit.Builder();
        // Each call creates a new cache adapter over the "on_lookers_data_cache" directory name,
        // paired with the given TextHolder.
        CacheCallAdapterFactory cacheCallAdapterFactory = new CacheCallAdapterFactory(DiskCache.create(BaseApplication.getContext(), "on_lookers_data_cache"),textHolder);
        Retrofit retrofit  = builder.
                baseUrl(AppConfig.apiHosts[SharedPrefsUtils.getDefaultInt(BaseApplication.getContext(),"switch_url_sequence",0)]).
                addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(cacheCallAdapterFactory).
                client(HttpClients.getHttpClient())
                .build();
        return retrofit.create(clazz);
    }
}
