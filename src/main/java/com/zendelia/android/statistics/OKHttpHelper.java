package com.zendelia.android.statistics;

import com.zendelia.android.base.BaseApplication;

import java.util.concurrent.TimeUnit;

import unnamed.HttpCallFactory;
import unnamed.HttpClients;

public class OKHttpHelper {
    private static final HttpCallFactory sOkHttpClient = createInternal();
    private static final int DEFAULT_READ_TIMEOUT = 15;
    private static final int DEFAULT_CONNECT_TIMEOUT = 20;

    public static HttpCallFactory create() {
        return sOkHttpClient;
    }

    public static HttpCallFactory createInternal() {
        ParamsInterceptor headerInterceptor = new ParamsInterceptor(BaseApplication.getContext());
        HttpCallFactory.Builder builder = new HttpCallFactory.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                ;
        HttpClients.LoggingInterceptor LoggingInterceptor = new HttpClients.
                LoggingInterceptor("XMOKHttpHelper_O2O");
        builder.addInterceptor(LoggingInterceptor);

        HttpCallFactory client = builder.build();
        return client;
    }

}
