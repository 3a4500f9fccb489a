/*
 * Fetches wallet info from WalletService asynchronously and forwards it, or an error code and
 * message, to OnGetWalletInfoSuccessListener.
 */
package com.zendelia.android.biz.wallet.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.wallet.service.WalletService;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class WalletModelImpl implements WalletModel {
    @Override
    public void getWalletInfo(final OnGetWalletInfoSuccessListener listener) {
        RetrofitFactory.getInstance().createService(WalletService.class).getWalletInfo()
                .enqueue(new BaseCallback<Result<WalletInfo>>() {
            @Override
            public void onResponse(Result<WalletInfo> response) {
                // Only a null response counts as an error (-101 with the network error text); a
                // response with null data still goes to the success method.
                if (response != null) {
                    listener.onGetWalletInfoSuccess(response.getData());
                } else {
                    listener.onGetWalletInfoError(-101, BaseApplication.getContext().getString(R.string.net_error_text));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Runs BaseCallback's failure handling before notifying the listener.
                super.onFailure(code, msg);
                listener.onGetWalletInfoError(code, msg);
            }
        });
    }
}
