/*
 * Retrofit call adapter that CacheCallAdapterFactory.get builds for each RetrofitCall return type.
 * It keeps the body type, the factory's callback executor, the method annotations and the Retrofit
 * instance, and adapt wraps each Retrofit Call in a CacheCall.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

final class CacheCallAdapter implements CallAdapter {
    final Type responseType;
    final Executor callbackExecutor;
    final Annotation[] annotations;
    final Retrofit retrofit;
    final CacheCallAdapterFactory parentFactory;

    CacheCallAdapter(CacheCallAdapterFactory parentFactory, Type responseType, Executor callbackExecutor, Annotation[] annotations, Retrofit retrofit) {
        this.parentFactory = parentFactory;
        this.responseType = responseType;
        this.callbackExecutor = callbackExecutor;
        this.annotations = annotations;
        this.retrofit = retrofit;
    }

    @Override public final Type responseType() {
        return responseType;
    }

    /**
     * The store and strategy are read from the parent factory here, so every call adapted by one
     * factory shares the same cacheStore and cacheConfig.
     */
    @Override public final Object adapt(Call call) {
        return new CacheCallAdapterFactory.CacheCall(this.callbackExecutor, call, this.responseType(), this.annotations, this.retrofit, this.parentFactory.cacheStore, this.parentFactory.cacheConfig);
    }
}
