/*
 * Asks WalletService to open the red envelope with the given id, then reports the
 * RedEnvelopesInfo, or an error, to the listener once the asynchronous call returns.
 */
package com.zendelia.android.biz.wallet.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.wallet.service.WalletService;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class OpenRedEnvelopesModelImpl implements OpenRedEnvelopesModel {
    @Override
    public void openRedEnvelopes(String redEnvelopesId, final OpenRedEnvelopesListener listener) {
        RetrofitFactory.getInstance()
                .createService(WalletService.class).openRedEnvelopes(redEnvelopesId)
                .enqueue(new BaseCallback<Result<RedEnvelopesInfo>>() {
            @Override
            public void onResponse(Result<RedEnvelopesInfo> response) {
                // A null response or null data is reported as error -101 with the network error
                // text, so the success method always receives non-null info.
                if(response != null && response.getData() != null) {
                    listener.openRedEnvelopesSuccess(response.getData());
                }else {
                    listener.openRedEnvelopesError(-101, BaseApplication.getContext().getString(R.string.net_error_text));
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                listener.openRedEnvelopesError(code,msg);
            }
        });
    }
}
