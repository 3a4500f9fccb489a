/*
 * Retrofit interface: each method returns an unstarted Call whose JSON body is parsed into Result.
 * The two list calls page with pagesize and an after cursor taken from the previous page's
 * CommentData.
 */
package com.zendelia.android.biz.comments.service;

import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.comments.model.CommentData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Comments of a video, replies of a comment, and the actions on a comment.
 */
public interface CommentApiService {
    /**
     * videoId and type fill the path. A null after is left out of the query by Retrofit, which
     * asks for the first page.
     */
    @GET("comment/list/{videoId}/{type}")
    Call<Result<CommentData>> getCommentList(@Path("videoId") String videoId, @Path("type") int type,
                                             @Query("pagesize") int pageSize, @Query("after") String after);

    @GET("comment/reply/list/{commentId}/{type}")
    Call<Result<CommentData>> getCommentReply(@Path("commentId") String commentId, @Path("type") int type,
                                              @Query("pagesize") int pageSize, @Query("after") String after);

    /**
     * The map is sent as the request body through the configured converter; replies use String
     * values, comments allow any Object value.
     */
    @POST("comment/add/")
    Call<Result<JsonObject>> addComment(@Body ArrayMap<String, Object> params);

    @POST("comment/reply/add/")
    Call<Result<JsonObject>> addCommentReply(@Body ArrayMap<String, String> params);

    /**
     * Delete, like and unlike are all GET requests that take the comment id in the path and send
     * no body.
     */
    @GET("comment/delete/{id}")
    Call<Result<JsonObject>> deleteComment(@Path("id") String commentId);

    @GET("comment/like/{id}")
    Call<Result<JsonObject>> likeComment(@Path("id") String commentId);

    @GET("comment/unlike/{id}")
    Call<Result<JsonObject>> dislikeComment(@Path("id") String commentId);
}
