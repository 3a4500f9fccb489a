/*
 * Connects a ChartletClassifyUI to ChartletClassifyModelImpl. chartletClassify starts the request
 * with this presenter as the listener, and the two listener callbacks forward the result or the
 * error to the UI. The UI is registered through addWeakRefObj and looked up again on each
 * callback, so any outcome that arrives after getUI returns null is dropped.
 */
package com.zendelia.android.biz.editor.presenter;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassifyData;
import com.zendelia.android.biz.editor.model.ChartletClassifyModelImpl;
import com.zendelia.android.biz.editor.model.OnChartletClassifyListener;
import com.zendelia.android.biz.editor.ui.ChartletClassifyUI;

import unnamed.BasePresenter;

/**
 * 贴图分类
 */

public class ChartletClassifyPresenter extends BasePresenter implements OnChartletClassifyListener {

    private ChartletClassifyModelImpl mModel;

    public ChartletClassifyPresenter(ChartletClassifyUI ui) {
        addWeakRefObj(ui);
        mModel = new ChartletClassifyModelImpl();
    }

    private ChartletClassifyUI getUI() {
        return getUI(ChartletClassifyUI.class);
    }

    public void chartletClassify(String version) {
        if (mModel != null) {
            mModel.chartletClassify(version, this);
        }
    }

    @Override
    public void chartletClassifySuccess(ChartletClassifyData result) {
        ChartletClassifyUI ui = getUI();
        if (ui != null) {
            ui.setChartClassify(result);
        }
    }

    @Override
    public void chartletClassifyError(int code,String errorMsg) {
        ChartletClassifyUI ui = getUI();
        if (ui != null) {
            ui.chartletClassifyError(code,errorMsg);
        }
    }
}
