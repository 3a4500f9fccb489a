/*
 * Fetches one page of messages from MessageApiService through the shared Retrofit factory, 20 per
 * page from the given cursor. The call is asynchronous: enqueue returns at once, and the listener
 * later receives the page data or the error code and message.
 */
package com.zendelia.android.biz.message.model;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.message.service.MessageApiService;

import retrofit2.Call;
import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class CommentModelImpl implements CommentModel {
    @Override
    public void getCommentList(String cursor,OnCommentListSueccessListener listener) {
        MessageApiService service = RetrofitFactory.getInstance().createService(MessageApiService.class);

        Call<Result<MessageData>> call = service.getAllMessage(20,cursor);
        call.enqueue(new BaseCallback<Result<MessageData>>() {
            @Override
            public void onResponse(Result<MessageData> result) {
                // A null result produces no callback, so the listener hears neither success nor
                // error.
                if (result!=null){
                    MessageData messageData = result.getData();
                    listener.onsuccess(messageData);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onError(code,message);
            }
        });
    }
}
