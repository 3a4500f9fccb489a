/*
 * One GET for the reasons of a report type and three POSTs that report a user, a video or a
 * comment; each POST puts the target's id in the path and sends a string map as the body, and its
 * raw Result carries no typed data.
 */
package com.zendelia.android.biz.report.service;

import android.util.ArrayMap;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.report.model.ReportReason;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Report reasons by type ("user", "video", "comment") and the three report calls.
 */
public interface ReportRetrofitService {
    @GET("report/reasons/{type}")
    Call<Result<List<ReportReason>>> getReportReason(@Path("type") String type);

    @POST("report/user/{id}")
    Call<Result> reportUser(@Path("id") String userId, @Body ArrayMap<String, String> params);

    @POST("report/video/{id}")
    Call<Result> reprotVideo(@Path("id") String videoId, @Body ArrayMap<String, String> params);

    @POST("report/comment/{id}")
    Call<Result> reprotComment(@Path("id") String commentId, @Body ArrayMap<String, String> params);
}
