/*
 * Fire-and-forget download counters; the response body is read as a bare Object.
 */
package com.zendelia.android.biz.editor.http.chartlet.http;

import com.zendelia.android.base.http.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Counts a sticker download.
 */
public interface ReportInterface {

    /**
     * Retrofit URL-encodes resId into the path segment.
     */
    @GET("chartlet/download/{resId}")
    Call<Result<Object>> reportChartletSuccess(@Path("resId") String resId);

    @GET("chartlettext/download/{resId}")
    Call<Result<Object>> reportChartletTextSuccess(@Path("resId") String resId);
}
