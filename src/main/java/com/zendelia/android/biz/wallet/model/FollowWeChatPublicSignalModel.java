package com.zendelia.android.biz.wallet.model;

public interface FollowWeChatPublicSignalModel {
    void getWalletInfo(OnFollowWeChatPublicSignalListener listener);
}
