package com.zendelia.android.biz.wallet.model;

public interface CollectPopularityModel {
    void getCollectPopularityInfo(OnCollectPopularityInfoSuccessListener listener);

    void getGenerateInfo(OnCollectPopularityInfoSuccessListener listener);
}
