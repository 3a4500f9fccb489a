/*
 * Declares the Retrofit calls for sticker classes, for the image and text stickers of one class or
 * sub-class, and for the new and hot text sticker lists. Each method only builds a Call, so
 * nothing is sent until the caller executes or enqueues it. Every answer comes wrapped in Result.
 */
package com.zendelia.android.biz.editor.http.chartletwithtext.http;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassifyData;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Sticker classes, the stickers of a class, and the text sticker market.
 */
public interface ChartletTextHttpInterface {

    /**
     * The version is sent as given; Retrofit leaves a query parameter out of the URL when its
     * value is null.
     */
    @GET("chartlet/classify/list")
    Call<Result<ChartletClassifyData>> getChartletClassifyList(@Query("version") String version);

    /**
     * after and pagesize go out as strings exactly as passed, with no check or conversion here.
     */
    @GET("chartlet/img/list")
    Call<Result<Chartlet>> getChartletClassifyImgResourceList(@Query("classifyId") String classifyId,
                                                               @Query("subClassifyId") String subClassifyId,
                                                               @Query("after") String after,
                                                               @Query("pagesize") String pageSize);

    /**
     * The text answer has its own after field next to its list, so a caller can read a cursor back
     * from each page.
     */
    @GET("chartlet/text/list")
    Call<Result<ChartletText>> getChartletClassifyTextResourceList(@Query("classifyId") String classifyId,
                                                                   @Query("subClassifyId") String subClassifyId,
                                                                   @Query("after") String after,
                                                                   @Query("pagesize") String pageSize);

    /**
     * These calls take the same paging parameters as the class lists, but no class.
     */
    @GET("chartlettext/new/list")
    Call<Result<ChartletText>> getChartletTextNewList(@Query("after") String after, @Query("pagesize") String pageSize);

    @GET("chartlettext/hot/list")
    Call<Result<ChartletText>> getChartletTextHotList(@Query("after") String after, @Query("pagesize") String pageSize);
}
