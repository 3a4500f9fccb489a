/*
 * Retrofit endpoints for nearby videos. Two methods issue the same list request, with a page size
 * and an "after" cursor, one returning a plain Call and the other the RetrofitCall type. A third
 * posts an action for a video id and an integer type.
 */
package com.zendelia.android.biz.nearby.service;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.RetrofitCall;

public interface NearbyService {
    @GET("video/nearby/list")
    Call<Result<VideoData>> getNearByVideos(@Query("pagesize") int pagesize, @Query("after") Object after);

    @GET("video/nearby/list")
    RetrofitCall<Result<VideoData>> getNearByVideosByCache(@Query("pagesize") int pagesize, @Query("after") Object after);

    @GET("user/action/video/{videoId}/{type}")
    Call<Result> reduceRecommented(@Path("videoId") String videoId, @Path("type") int type);
}
