package com.zendelia.android.biz.publishvideo.http;

import android.util.ArrayMap;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.publishvideo.model.PublishResultInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Registers a new video (description, privacy, cover, place...) and gets back where to upload its file.
 */
public interface PublishHttpInterface {

    @POST("video/publish/")
    Call<Result<PublishResultInfo>> sendVideoDetail(@Body ArrayMap<String, Object> params);
}
