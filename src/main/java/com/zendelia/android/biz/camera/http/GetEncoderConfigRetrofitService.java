package com.zendelia.android.biz.camera.http;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The encoder config of this device (MainActivity at start), read by KsyEncoderConfig.
 */
public interface GetEncoderConfigRetrofitService {

    @GET("camera/encoder/config")
    Call<Result<JsonObject>> getEncoderConfig(@QueryMap Map<String, String> params);
}
