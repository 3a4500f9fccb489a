package com.zendelia.android.biz.wallet.service;

import android.util.ArrayMap;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.wallet.model.CollectPopularityInfo;
import com.zendelia.android.biz.wallet.model.GenerateKeyInfo;
import com.zendelia.android.biz.wallet.model.RedEnvelopesInfo;
import com.zendelia.android.biz.wallet.model.WalletBillData;
import com.zendelia.android.biz.wallet.model.WalletInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The signed-in user's wallet.
 */
public interface WalletService {

    @GET("wallet/info")
    Call<Result<WalletInfo>> getWalletInfo();

    /**
     * Bill entries, paged by the "after" cursor ("0" = first page).
     */
    @GET("wallet/bill/list")
    Call<Result<WalletBillData>> getWalletBillList(@Query("type") int type, @Query("after") String after,
                                                   @Query("pagesize") int pageSize);

    @GET("wallet/popularity/info")
    Call<Result<CollectPopularityInfo>> getCollectPopularityInfo();

    @GET("wallet/invite/info")
    Call<Result<GenerateKeyInfo>> getGenerateInfo();

    /**
     * Opens the red envelope of a shared video, once per user.
     */
    @GET("wallet/redpacket/open/{id}")
    Call<Result<RedEnvelopesInfo>> openRedEnvelopes(@Path("id") String videoId);

    /**
     * Body {withdrawAmount} in yuan; answers the wallet after the withdrawal.
     */
    @POST("wallet/withdraw/")
    Call<Result<WalletInfo>> withdrawal(@Body ArrayMap map);
}
