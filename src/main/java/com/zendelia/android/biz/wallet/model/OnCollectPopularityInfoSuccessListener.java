package com.zendelia.android.biz.wallet.model;

public interface OnCollectPopularityInfoSuccessListener {
    void onCollectPopularityInfoSuccess(CollectPopularityInfo collectPopularityInfo);

    void onCollectPopularityInfoError(int code, String message);

    void onGenerateInfoSuccess(GenerateKeyInfo generateKeyInfo);

    void onGenerateInfoError(int code, String message);
}
