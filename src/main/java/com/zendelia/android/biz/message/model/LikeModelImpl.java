/*
 * Requests one page of like notifications from MessageApiService, 20 per page from the given
 * cursor. When the asynchronous call returns, it passes the page data or the error to the
 * listener.
 */
package com.zendelia.android.biz.message.model;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.message.service.MessageApiService;

import retrofit2.Call;
import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class LikeModelImpl implements LikeModel {
    @Override
    public void getLikeList(String cursor, OnLikeListSuccessListener listener) {
        MessageApiService service = RetrofitFactory.getInstance().createService(MessageApiService.class);

        Call<Result<LikeMessageData>> call = service.getLikeMessage(20,cursor);
        call.enqueue(new BaseCallback<Result<LikeMessageData>>() {
            @Override
            public void onResponse(Result<LikeMessageData> result) {
                // A null result is dropped and the listener gets no callback.
                if (result != null) {
                    LikeMessageData likeMessageData = result.getData();
                    listener.onsuccess(likeMessageData);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Unlike the comment and notice models, the base callback's failure handling runs
                // before the listener is told.
                super.onFailure(code, message);
                listener.onError(code, message);
            }
        });
    }
}
