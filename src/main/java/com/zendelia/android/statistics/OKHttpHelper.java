/*
 * Provides one shared OkHttpClient for statistics calls, built when the class loads, with a 20 s
 * connect timeout and a 15 s read timeout. Application interceptors run in the order they are
 * added, so the logging interceptor sees each request as ParamsInterceptor passes it on.
 */
package com.zendelia.android.statistics;

import com.zendelia.android.base.BaseApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import unnamed.HttpClients;

public class OKHttpHelper {
    /**
     * This field is initialized before the timeout fields in text order. It still gets 15 and 20
     * because those are compile-time constants. BaseApplication.getContext() must be available
     * when this class is first used.
     */
    private static final OkHttpClient sOkHttpClient = createInternal();
    private static final int DEFAULT_READ_TIMEOUT = 15;
    private static final int DEFAULT_CONNECT_TIMEOUT = 20;

    public static OkHttpClient create() {
        return sOkHttpClient;
    }

    /**
     * Builds a new client on every call; create returns the cached one instead.
     */
    public static OkHttpClient createInternal() {
        ParamsInterceptor headerInterceptor = new ParamsInterceptor(BaseApplication.getContext());
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                ;
        HttpClients.LoggingInterceptor LoggingInterceptor = new HttpClients.
                LoggingInterceptor("XMOKHttpHelper_O2O");
        builder.addInterceptor(LoggingInterceptor);

        OkHttpClient client = builder.build();
        return client;
    }

}
