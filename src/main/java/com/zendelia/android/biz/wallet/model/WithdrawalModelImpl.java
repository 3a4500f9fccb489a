/*
 * Submits a withdrawal request to WalletService using the given ArrayMap as passed in. When the
 * queued call returns, it reports the resulting WalletInfo, or an error code and message, to
 * OnWithdrawalSuccessListener.
 */
package com.zendelia.android.biz.wallet.model;

import android.util.ArrayMap;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.wallet.service.WalletService;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class WithdrawalModelImpl implements WithdrawalModel {
    @Override
    public void withdrawal(ArrayMap map, final OnWithdrawalSuccessListener listener) {
        RetrofitFactory.getInstance().createService(WalletService.class).withdrawal(map)
                .enqueue(new BaseCallback<Result<WalletInfo>>() {
            @Override
            public void onResponse(Result<WalletInfo> response) {
                // Both a null response and null data become error -101 with the network error
                // text, so onWithdrawalSuccess always receives non-null info.
                if(response != null && response.getData() != null) {
                    listener.onWithdrawalSuccess(response.getData());
                }else {
                    listener.onWithDrawalError(-101, BaseApplication.getContext().getString(R.string.net_error_text));
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onWithDrawalError(code,msg);
            }
        });

    }
}
