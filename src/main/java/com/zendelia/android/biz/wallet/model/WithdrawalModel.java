package com.zendelia.android.biz.wallet.model;

import android.util.ArrayMap;

public interface WithdrawalModel {
    void withdrawal(ArrayMap map, OnWithdrawalSuccessListener listener);
}
