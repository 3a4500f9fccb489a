package com.zendelia.android.biz.home.service;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.RetrofitCall;

/**
 * The hot feed of the home tab. "after" is the paging cursor; "0" asks for the first page.
 */
public interface HomeService {
    @GET("video/index/list")
    RetrofitCall<Result<VideoData>> getHomeVideoByCache(@Query("pagesize") int pageSize, @Query("after") String after);

    @GET("user/action/video/{videoId}/{type}")
    Call<Result> reduceRecommented(@Path("videoId") String videoId, @Path("type") int type);
}
