/*
 * Fetches the chartlet classification list for a version string through Retrofit and forwards the
 * outcome to an OnChartletClassifyListener. A non-null response goes to chartletClassifySuccess
 * with its data. A null response becomes error code -101 with the localized network error text.
 * Request failures pass their own code and message through to chartletClassifyError.
 */
package com.zendelia.android.biz.editor.model;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.editor.http.chartletwithtext.http.ChartletTextHttpInterface;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassifyData;

import unnamed.BaseCallback;
import unnamed.RetrofitFactory;

/**
 * 贴图分类
 */

public class ChartletClassifyModelImpl implements ChartletClassifyModel{

    @Override
    public void chartletClassify(String version, final OnChartletClassifyListener listener) {
        RetrofitFactory.getInstance().createService(ChartletTextHttpInterface.class)
                .getChartletClassifyList(version)
                .enqueue(new BaseCallback<Result<ChartletClassifyData>>() {
                    @Override
                    public void onResponse(Result<ChartletClassifyData> response) {
                        // Only the response object is checked here, not its data. A response whose
                        // data is null therefore still reaches chartletClassifySuccess, with null
                        // as the result.
                        if(response!=null){
                            listener.chartletClassifySuccess(response.getData());
                        }else{
                            listener.chartletClassifyError(-101,BaseApplication.getContext().getString(R.string.net_error_text));
                        }
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        listener.chartletClassifyError(code,message);
                    }
                });
    }

}
