/*
 * Requests wallet bills from WalletService, passing type, billDate and lastBillId straight
 * through, and hands the WalletBillData or an error to the listener when the queued call
 * completes.
 */
package com.zendelia.android.biz.wallet.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.wallet.service.WalletService;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class WalletBillModelImpl implements WalletBillModel {
    @Override
    public void getWalletBillDataList(int type, String billDate, int lastBillId, final OnGetWalletBillInfoListener listener) {
        RetrofitFactory.getInstance()
                .createService(WalletService.class).getWalletBillList(type, billDate, lastBillId)
                .enqueue(new BaseCallback<Result<WalletBillData>>() {
            @Override
            public void onResponse(Result<WalletBillData> response) {
                // A missing response or missing data becomes error -101 with the network error
                // text rather than a success call with null.
                if(response != null && response.getData() != null) {
                    listener.OnGetWalletInfoSuccess(response.getData());
                }else {
                    listener.OnGetWalletInfoError(-101, BaseApplication.getContext().getString(R.string.net_error_text));
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // BaseCallback's own failure handling runs first, and then the listener receives
                // the code and message.
                super.onFailure(code, msg);
                listener.OnGetWalletInfoError(code,msg);
            }
        });

    }
}
