package com.zendelia.android.biz.publishvideo.http;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.publishvideo.model.LocationModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Places near the given point that match the search text, a page at a time.
 * LocationPresenter hands the paging cursor and the search text through LocationHttpModelImpl, which
 * passes them here in that order.
 */
public interface PublishPositionRetrofitService {

    @GET("position/list")
    Call<Result<LocationModel>> getPositionList(@Query("lat") float lat, @Query("lng") float lng,
                                                @Query("pagesize") int pageSize, @Query("after") String after,
                                                @Query("keyword") String keyword);
}
