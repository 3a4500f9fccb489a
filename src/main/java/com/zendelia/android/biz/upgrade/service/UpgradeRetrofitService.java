package com.zendelia.android.biz.upgrade.service;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.upgrade.model.Upgrade;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradeRetrofitService {

    /**
     * type "auto" (at launch) or "user" (from Settings); lastCheckTime as the server last gave it.
     */
    @GET("upgrade/check")
    Call<Result<Upgrade>> fetchUpgradeInfo(@Query("type") String type, @Query("lastCheckTime") long lastCheckTime);
}
