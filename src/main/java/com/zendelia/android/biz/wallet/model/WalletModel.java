package com.zendelia.android.biz.wallet.model;

public interface WalletModel {
    void getWalletInfo(OnGetWalletInfoSuccessListener listener);
}
