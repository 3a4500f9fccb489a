package com.zendelia.android.biz.login.service;

import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.search.model.UserData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Follow and like actions, recommended users and the friends found from the contacts.
 */
public interface UserApiService {
    @POST("user/contacts/upload/")
    Call<Result<User>> uploadContacts(@Body ArrayMap<String, String> params);

    @GET("user/recommend/list")
    Call<Result<UserData>> getRecommendList(@Query("pagesize") int pageSize);

    @GET("user/contacts/list")
    Call<Result<UserData>> getContactsList(@Query("pagesize") int pageSize, @Query("filter") String filter);

    /**
     * type 1 follows, 0 unfollows.
     */
    @GET("user/action/user/{userId}/{type}")
    Call<Result<JsonObject>> followByType(@Path("userId") String userId, @Path("type") int type);

    /**
     * type 1 likes, 0 unlikes, 4 hides the video from the caller's feeds.
     */
    @GET("user/action/video/{videoId}/{type}")
    Call<Result<User>> actionByType(@Path("videoId") String videoId, @Path("type") int type);
}
