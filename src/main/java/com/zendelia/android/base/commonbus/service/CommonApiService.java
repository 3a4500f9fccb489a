/*
 * Retrofit interface with three calls, each answering in a Result envelope. A POST sends a string
 * map as the body to refresh the token. Two GETs fetch the cloud setting as raw JSON and a
 * TipInfo.
 */
package com.zendelia.android.base.commonbus.service;

import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.main.model.TipInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The start-up calls of MainActivity.
 */
public interface CommonApiService {

    /**
     * The map is turned into the request body by the converter configured on the Retrofit
     * instance.
     */
    @POST("token/refresh/")
    Call<Result<JsonObject>> refreshToken(@Body ArrayMap<String, String> params);

    @GET("setting/cloud")
    Call<Result<JsonObject>> getCloudSetting();

    @GET("tip/info")
    Call<Result<TipInfo>> getTipInfo();
}
