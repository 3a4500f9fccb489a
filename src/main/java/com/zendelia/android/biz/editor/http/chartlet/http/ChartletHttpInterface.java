package com.zendelia.android.biz.editor.http.chartlet.http;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The image sticker market: newest and most downloaded, one page after the given cursor.
 */
public interface ChartletHttpInterface {

    @GET("chartlet/new/list")
    Call<Result<Chartlet>> getChartletNewList(@Query("after") String after, @Query("pagesize") String pageSize);

    @GET("chartlet/hot/list")
    Call<Result<Chartlet>> getChartletHotList(@Query("after") String after, @Query("pagesize") String pageSize);
}
