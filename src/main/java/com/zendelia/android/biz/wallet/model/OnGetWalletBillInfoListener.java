package com.zendelia.android.biz.wallet.model;

public interface OnGetWalletBillInfoListener {
    void OnGetWalletInfoSuccess(WalletBillData walletBillData);

    void OnGetWalletInfoError(int code, String message);
}
