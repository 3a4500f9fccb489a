/*
 * Fetches two pieces of collect-popularity data from WalletService over Retrofit, with each call
 * queued asynchronously and reported through the same OnCollectPopularityInfoSuccessListener.
 * Success is forwarded only when both the response and its data are non-null; when either is null,
 * no listener method is called. Failures go to the matching error method with the callback's code
 * and message.
 */
package com.zendelia.android.biz.wallet.model;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.wallet.service.WalletService;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class CollectPopularityModelImpl implements CollectPopularityModel {
    @Override
    public void getCollectPopularityInfo(final OnCollectPopularityInfoSuccessListener listener) {
        RetrofitFactory.getInstance()
                .createService(WalletService.class).getCollectPopularityInfo()
                .enqueue(new BaseCallback<Result<CollectPopularityInfo>>() {
            @Override
            public void onResponse(Result<CollectPopularityInfo> response) {
                // A null response or null data stops here, and the listener is never notified.
                if(response != null) {
                    if(response.getData() != null){
                        listener.onCollectPopularityInfoSuccess(response.getData());
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onCollectPopularityInfoError(code,msg);
            }
        });
    }

    @Override
    public void getGenerateInfo(final OnCollectPopularityInfoSuccessListener listener) {
        // Follows the same pattern as above, but for GenerateKeyInfo, and reports through the
        // generate-info methods.
        RetrofitFactory.getInstance()
                .createService(WalletService.class).getGenerateInfo()
                .enqueue(new BaseCallback<Result<GenerateKeyInfo>>() {
            @Override
            public void onResponse(Result<GenerateKeyInfo> response) {
                if(response != null) {
                    if(response.getData() != null){
                        listener.onGenerateInfoSuccess(response.getData());
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onGenerateInfoError(code,msg);
            }
        });

    }
}
