/*
 * Loads wallet info from WalletService and passes the outcome to
 * OnFollowWeChatPublicSignalListener. The call is queued asynchronously, so the listener is
 * invoked later from BaseCallback.
 */
package com.zendelia.android.biz.wallet.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.wallet.service.WalletService;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class FollowWeChatPublicSignalModelImpl implements FollowWeChatPublicSignalModel {
    @Override
    public void getWalletInfo(final OnFollowWeChatPublicSignalListener listener) {
        RetrofitFactory.getInstance().createService(WalletService.class).getWalletInfo()
                .enqueue(new BaseCallback<Result<WalletInfo>>() {
            @Override
            public void onResponse(Result<WalletInfo> response) {
                // Only the response itself is null-checked, so the success method can receive null
                // data. A null response becomes error code -101 with the network error text.
                if (response != null) {
                    listener.onFollowWeChatPublicSignalSuccessListener(response.getData());
                } else {
                    listener.onFollowWeChatPublicSignalError(-101,
                            BaseApplication.getContext().getString(R.string.net_error_text));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Lets BaseCallback run its own failure handling before the listener receives the
                // code and message.
                super.onFailure(code, msg);
                listener.onFollowWeChatPublicSignalError(code, msg);
            }
        });
    }
}
