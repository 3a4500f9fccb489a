package com.zendelia.android.biz.wallet.model;

public interface OnFollowWeChatPublicSignalListener {
    void onFollowWeChatPublicSignalSuccessListener(WalletInfo walletInfo);

    void onFollowWeChatPublicSignalError(int code, String message);
}
