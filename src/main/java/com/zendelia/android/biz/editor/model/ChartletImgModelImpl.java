/*
 * Requests one page of chartlet images for a category and subcategory, starting from the cursor
 * after and using the given page size. The outcome goes to an OnChartletImgListener. A successful
 * callback always carries non-null data. Anything else becomes an error with a code and a message.
 */
package com.zendelia.android.biz.editor.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.http.chartletwithtext.http.ChartletTextHttpInterface;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

/**
 * 贴图
 */

public class ChartletImgModelImpl implements ChartletImgModel {

    @Override
    public void chartletText(String classifyId,String subClassifyId,String after,String pageSize,final OnChartletImgListener listener) {
        RetrofitFactory.getInstance().createService(ChartletTextHttpInterface.class)
                .getChartletClassifyImgResourceList(classifyId,subClassifyId,after,pageSize)
                .enqueue(new BaseCallback<Result<Chartlet>>() {
                    @Override
                    public void onResponse(Result<Chartlet> response) {
                        // A null response and a response with null data are treated alike: both
                        // report code -101 with the localized network error string.
                        if(response!=null&&response.getData()!=null){
                            listener.chartletImgSuccess(response.getData());
                        }else{
                            listener.chartletImgError(-101,BaseApplication.getContext().getString(R.string.net_error_text));
                        }
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        // Failure codes and messages from BaseCallback are passed through
                        // unchanged, so the listener can tell them apart from the local -101.
                        listener.chartletImgError(code,message);
                    }
                });
    }
}
