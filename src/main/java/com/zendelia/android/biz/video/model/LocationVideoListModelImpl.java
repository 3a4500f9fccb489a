/*
 * Fetches the video list for a location by calling VideoApiService through the shared Retrofit
 * factory, and reports the outcome to the caller's listener. The request is queued asynchronously,
 * so results arrive later through the listener, never as a return value.
 */
package com.zendelia.android.biz.video.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.service.VideoApiService;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class LocationVideoListModelImpl implements LocationVideoListModel {

    @Override
    public void locationVideoList(double latitude, double longitude, int position, String sessionId,
               final OnLocationVideoListListener listener) {
        RetrofitFactory.getInstance().createService(VideoApiService.class)
                .getLocationVideoList(latitude, longitude, position, sessionId)
                .enqueue(new BaseCallback<Result<VideoData>>() {
                    @Override
                    public void onResponse(Result<VideoData> data) {
                        // Success is reported only when both the wrapper and its payload are
                        // non-null; a null body or a null data field falls to the error branch.
                        if (data != null && data.getData() != null) {
                            listener.locationVideoListSuccess(data.getData());
                        } else {
                            // -101 is a local code for an empty response, paired with the app's
                            // generic network error string.
                            listener.locationVideoListError(-101, BaseApplication.getAppContext().getString(R.string.net_error_text));
                        }
                    }

                    @Override
                    public void onFailure(int code, String errMsg) {
                        // Transport or server failures pass their own code and message straight
                        // through.
                        listener.locationVideoListError(code, errMsg);
                    }
                });
    }
}
