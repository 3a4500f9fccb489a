package com.zendelia.android.biz.video.service;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.PlayCount;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * One video: detail, counters, removal, and the videos at a place.
 */
public interface VideoApiService {
    @GET("video/detail/{id}")
    Call<Result<Video>> getVideoDetail(@Path("id") String videoId);

    @GET("video/play/{id}")
    Call<Result<PlayCount>> playCount(@Path("id") String videoId);

    @GET("video/share/{id}")
    Call<Result<JsonObject>> shareCount(@Path("id") String videoId);

    @GET("video/delete/{id}")
    Call<Result<Video>> deleteVideo(@Path("id") String videoId);

    @GET("video/offline/{id}")
    Call<Result> offLine(@Path("id") String videoId);

    @GET("user/action/video/{videoId}/{type}")
    Call<Result> reduceRecommented(@Path("videoId") String videoId, @Path("type") int type);

    @GET("video/location/list")
    Call<Result<VideoData>> getLocationVideoList(@Query("lat") double lat, @Query("lng") double lng,
                                                 @Query("pagesize") int pageSize, @Query("after") String after);
}
