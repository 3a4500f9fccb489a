/*
 * Retrofit endpoints for follow-feed videos. Two GET declarations share one paged list path, one
 * returning a plain Call and one returning RetrofitCall for cache-backed use, and a third GET
 * reports an action on one video. Paging sends pagesize and the after cursor as query parameters.
 */
package com.zendelia.android.biz.follow.service;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.RetrofitCall;

public interface FollowApiService {

    /**
     * 获取视频列表
     *
     * @param userId userId
     * @return call
     */
    @GET("user/video/{userid}/{type}")
    Call<Result<VideoData>> getMyVideoList(@Path("userid") String userId, @Path("type") int videoType,
                                           @Query("pagesize") int pageSize, @Query("after") String after);

    /**
     * 带缓存获取视频列表
     *
     * @param userId userId
     * @return call
     */
    @GET("user/video/{userid}/{type}")
    RetrofitCall<Result<VideoData>> getMyVideoListByCache(@Path("userid") String userId, @Path("type") int videoType,
                                                          @Query("pagesize") int pageSize, @Query("after") String after);

    /**
     * Carries its arguments only as path segments and reads the body as a raw, untyped Result.
     */
    @GET("user/action/video/{videoId}/{type}")
    Call<Result> reduceRecommented(@Path("videoId") String videoId, @Path("type") int type);
}
