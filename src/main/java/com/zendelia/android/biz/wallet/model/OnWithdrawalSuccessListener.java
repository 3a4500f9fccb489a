package com.zendelia.android.biz.wallet.model;

public interface OnWithdrawalSuccessListener {
    void onWithdrawalSuccess(WalletInfo walletInfo);

    void onWithDrawalError(int code, String message);
}
