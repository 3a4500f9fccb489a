package com.zendelia.android.biz.wallet.model;

public interface OnGetWalletInfoSuccessListener {
    void onGetWalletInfoSuccess(WalletInfo walletInfo);

    void onGetWalletInfoError(int code, String message);
}
