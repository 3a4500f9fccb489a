/*
 * Sends usage reports for a resource id through the Retrofit report service. Both methods enqueue
 * one call and ignore the response, so callers get no result and no error signal back.
 */
package com.zendelia.android.biz.editor.http.chartlet.action;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartlet.http.ReportInterface;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

public class ReportCreator {

    // 道具使用上报
    public void reportChartletSuccess(String resId) {
        // The service is built on each call, and nothing is kept between reports.
        RetrofitFactory.getInstance().createService(ReportInterface.class)
                .reportChartletSuccess(resId).enqueue(new BaseCallback<Result<Object>>() {
            @Override
            public void onResponse(Result<Object> response) {
            }
        });
    }


    // 道具使用上报
    public void reportChartletTextSuccess(String resId) {
        RetrofitFactory.getInstance().createService(ReportInterface.class)
                .reportChartletTextSuccess(resId).enqueue(new BaseCallback<Result<Object>>() {
            @Override
            public void onResponse(Result<Object> response) {
            }
        });
    }
}
