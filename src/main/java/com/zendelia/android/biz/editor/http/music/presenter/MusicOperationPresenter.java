/*
 * Requests the operation music list through Retrofit and reports it to an OnLoadComplete callback.
 * When the response data and its list are both present, the list is passed through as is. A
 * missing data object or a missing list is replaced by an empty list, so onLoadCompleted is never
 * given null from here.
 */
package com.zendelia.android.biz.editor.http.music.presenter;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.music.http.MusicOperationInterface;
import com.zendelia.android.biz.editor.http.music.model.MusicOperationList;

import java.util.Collections;
import java.util.List;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class MusicOperationPresenter {

    public void getOperationMusic(final OnLoadComplete complete) {
        RetrofitFactory
                .getInstance()
                .createService(MusicOperationInterface.class)
                .getOperationMusic().enqueue(new BaseCallback<Result<MusicOperationList>>() {
            @Override
            public void onResponse(Result<MusicOperationList> response) {
                if (response.getData() == null) {
                    complete.onLoadCompleted(Collections.<MusicOperationList.MusicOperation>emptyList());
                } else {
                    List<MusicOperationList.MusicOperation> result = response.getData().getList();
                    if (result != null) {
                        complete.onLoadCompleted(result);
                    } else {
                        complete.onLoadCompleted(Collections.<MusicOperationList.MusicOperation>emptyList());
                    }
                }
            }
        });
    }

    public interface OnLoadComplete {
        void onLoadCompleted(List<MusicOperationList.MusicOperation> result);
    }
}
