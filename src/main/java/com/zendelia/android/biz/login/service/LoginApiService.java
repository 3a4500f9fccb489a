/*
 * Declares the Retrofit calls for login: codes for login and for phone binding, login, third-party
 * bind, password recovery, and exchanging a WeChat code for a token. Each method returns a Call
 * that the caller must enqueue or execute. The POST calls send a raw ArrayMap as the body, and
 * getWxToken takes a full URL through @Url, which overrides the base URL.
 */
package com.zendelia.android.biz.login.service;

import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.BindWeChatData;
import com.zendelia.android.biz.login.model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 功能： 登录、验证码、第三方绑定相关接口
 */
public interface LoginApiService {

    /**
     * 获取登录验证码
     */
    @GET("user/verifycode")
    Call<Result> getVerificationCode(
            @Query("type") String type, @Query("phone") String phone
    );

    /**
     * 获取绑定手机的验证码
     */
    @GET("user/bind/verifycode")
    Call<Result> getBindVerificationCode(
            @Query("type") String type, @Query("phone") String phone
    );

    /**
     * 登录: 手机号 + 验证码 (type -1) 或第三方 access_token + openid (type 1 QQ, 2 微博, 3 微信, 4 小米)
     */
    @POST("user/login/")
    Call<Result<User>> login(
            @Body ArrayMap params
    );

    /**
     * 绑定 / 解绑第三方帐号
     */
    @POST("user/thirdBind/")
    Call<Result<User>> thirdBind(
            @Body ArrayMap params
    );

    /**
     * Takes an ArrayMap body like thirdBind, but its reply wraps BindWeChatData instead of a bare
     * User.
     */
    @POST("user/thirdBind/v2/")
    Call<Result<BindWeChatData>> thirdBindV2(
            @Body ArrayMap params
    );

    /**
     * 找回密码
     */
    @POST("user/forgetPassword/")
    Call<Result<User>> forgetPassword(
            @Body ArrayMap params
    );

    /**
     * 微信 code 换 access_token (api.weixin.qq.com)
     */
    @GET
    Call<JsonObject> getWxToken(
            @Url String url, @Query("appid") String appId, @Query("secret") String secret,
            @Query("code") String code, @Query("grant_type") String grantType
    );
}
