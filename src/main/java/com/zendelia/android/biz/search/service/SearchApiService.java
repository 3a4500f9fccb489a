/*
 * One GET to search/user with the key, the page size and a page value sent as a string.
 */
package com.zendelia.android.biz.search.service;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.search.model.UserData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Users whose nickname or id matches the key.
 */
public interface SearchApiService {
    @GET("search/user")
    Call<Result<UserData>> getSearchResult(@Query("key") String key, @Query("pagesize") int pageSize,
                                           @Query("page") String page);
}
