/*
 * Requests one page of text chartlets for a category and subcategory, starting from the cursor
 * after and using the given page size, and reports to an OnChartletTextListener. The success path
 * runs only when both the response and its data are non-null. Otherwise the listener gets code
 * -101 with the localized network error text, while request failures keep their own code and
 * message.
 */
package com.zendelia.android.biz.editor.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartletwithtext.http.ChartletTextHttpInterface;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

/**
 * 文字
 */

public class ChartletTextModelImpl implements ChartletTextModel {

    @Override
    public void chartletText(String classifyId, String subClassifyId,
                             String after, String pageSize, final OnChartletTextListener listener) {
        RetrofitFactory.getInstance().createService(ChartletTextHttpInterface.class)
                .getChartletClassifyTextResourceList(classifyId, subClassifyId, after, pageSize)
                .enqueue(new BaseCallback<Result<ChartletText>>() {
                    @Override
                    public void onResponse(Result<ChartletText> response) {
                        // This check keeps chartletTextSuccess from ever receiving null. A
                        // response with no data is therefore reported as a network error rather
                        // than as an empty page.
                        if (response != null && response.getData() != null) {
                            listener.chartletTextSuccess(response.getData());
                        } else {
                            listener.chartletTextError(-101, BaseApplication
                                    .getContext().getString(R.string.net_error_text));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.chartletTextError(code, message);
                    }
                });
    }
}
