/*
 * A Retrofit interface with one GET on the relative path banner/list, whose body is parsed into a
 * Result wrapping a BannerList; the base URL and converter come from the Retrofit instance that
 * creates it.
 */
package com.zendelia.android.biz.home.banner.service;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.home.banner.model.BannerList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The banners of the home feed.
 */
public interface BannerRetrofitService {
    @GET("banner/list")
    Call<Result<BannerList>> fetchBanners();
}
