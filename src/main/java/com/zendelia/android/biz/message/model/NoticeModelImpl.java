/*
 * Wraps two asynchronous MessageApiService calls for system notices, each through a fresh service
 * from the shared Retrofit factory: fetching a page of notices, and deleting the system notices
 * for a user with a token. Both report to the same OnNoticeListSuccessListener, which carries
 * separate success and error callbacks for the list and for the delete.
 */
package com.zendelia.android.biz.message.model;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.message.service.MessageApiService;

import retrofit2.Call;
import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class NoticeModelImpl implements NoticeModel {
    @Override
    public void getLikeList(String cursor, OnNoticeListSuccessListener listener) {
        MessageApiService service = RetrofitFactory.getInstance().createService(MessageApiService.class);

        // Requests 20 notices per page, starting from the cursor.
        Call<Result<NoticeData>> call = service.getNotify(20,cursor);
        call.enqueue(new BaseCallback<Result<NoticeData>>() {
            @Override
            public void onResponse(Result<NoticeData> noticeDataResult) {
                // A null result produces no callback at all.
                if (noticeDataResult!=null){
                    NoticeData noticeData = noticeDataResult.getData();
                    listener.onsuccess(noticeData);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onError(code,message);
            }
        });
    }

    @Override
    public void deletesysNotify(String userId, String token, OnNoticeListSuccessListener listener) {
        MessageApiService service = RetrofitFactory.getInstance().createService(MessageApiService.class);

        Call<Result> call = service.deleteSysNotify(userId,token);
        call.enqueue(new BaseCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                // Success is reported without reading the result, so any response that reaches
                // here counts as a completed delete.
                listener.onDeleteSysNotifySuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onDeleteSysNotifyError(code,message);
            }
        });
    }
}
