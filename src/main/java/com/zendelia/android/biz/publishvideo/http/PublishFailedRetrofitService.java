package com.zendelia.android.biz.publishvideo.http;

import android.util.ArrayMap;

import com.zendelia.android.base.http.Result;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Reports a failed upload (error text and video id).
 */
public interface PublishFailedRetrofitService {

    @POST("video/upload/fail/")
    Call<Result<String>> uploadReport(@Body ArrayMap<String, Object> params);
}
