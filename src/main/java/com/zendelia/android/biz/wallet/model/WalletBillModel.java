package com.zendelia.android.biz.wallet.model;

public interface WalletBillModel {
    void getWalletBillDataList(int type, String billDate, int lastBillId, OnGetWalletBillInfoListener listener);
}
