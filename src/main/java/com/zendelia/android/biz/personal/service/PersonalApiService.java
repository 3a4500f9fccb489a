/*
 * Declares the Retrofit endpoints for the user's profile: fetching and editing it, binding a
 * phone, listing fans or follows page by page, logging out and completing profile details. POST
 * methods send an ArrayMap as the request body. GET methods fill path and query parameters. Every
 * response is wrapped in Result.
 */
package com.zendelia.android.biz.personal.service;

import android.util.ArrayMap;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.model.FansFollowData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.RetrofitCall;

/**
 * 功能： 用户个人资料相关接口
 */
@SuppressWarnings("unused")
public interface PersonalApiService {

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    @GET("user/profile/{userid}")
    Call<Result<User>> profile(
            @Path("userid") String uid
    );

    /**
     * 更改个人信息
     */
    @POST("user/singleEdit")
    Call<Result<User>> userInfoChange(
            @Body ArrayMap<String, String> param
    );

    /**
     * Binds a phone number using keys supplied by the caller; the Result carries no typed payload.
     */
    @POST("user/bind/")
    Call<Result> bindPhone(
            @Body ArrayMap<String, String> param
    );

    /**
     * 获取关注或者粉丝数据
     */
    @GET("user/list/{type}/{userid}")
    Call<Result<FansFollowData>> getFansFollow(
            @Path("type") int type, @Path("userid") String userId,
            @Query("pagesize") int itemCount, @Query("after") String after
    );

    /**
     * Same request as getFansFollow, but it returns RetrofitCall instead of Call. type fills the
     * list segment of the path, pagesize sets the page length, and after is passed through as the
     * paging query value.
     */
    @GET("user/list/{type}/{userid}")
    RetrofitCall<Result<FansFollowData>> getFansFollowByCache(
            @Path("type") int type, @Path("userid") String userId,
            @Query("pagesize") int itemCount, @Query("after") String after
    );

    /**
     * 退出登录
     */
    @POST("user/logout/")
    Call<Result> loginOut(
            @Body ArrayMap<String, String> params
    );

    /**
     * 完善用户信息
     */
    @POST("user/completeInfo/")
    Call<Result<User>> completeInfo(
            @Body ArrayMap<String, String> params
    );
}
