/*
 * Pages through chartlet images for a ChartletImgUI. Every loaded page is collected in mList, and
 * the server cursor is kept in mAfter. chartletText either replays the cached list, or asks
 * ChartletImgModelImpl for the page that follows mAfter. chartletImgSuccess appends the returned
 * page, stores its cursor, and sends the UI the whole collected list together with
 * AppUtils.isEmpty(mAfter).
 */
package com.zendelia.android.biz.editor.presenter;

import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.model.ChartletImgModelImpl;
import com.zendelia.android.biz.editor.model.OnChartletImgListener;
import com.zendelia.android.biz.editor.ui.ChartletImgUI;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BasePresenter;
import unnamed.ListUtils;

/**
 * 贴图
 */

public class ChartletImgPresenter extends BasePresenter implements OnChartletImgListener {

    private ChartletImgModelImpl mModel;
    /**
     * The same list object is handed to the UI on every callback, and it keeps growing across
     * pages until a refresh clears it.
     */
    private List<Chartlet.ChartletInfo> mList;

    public ChartletImgPresenter(ChartletImgUI ui) {
        mList = new ArrayList<>();
        addWeakRefObj(ui);
        mModel = new ChartletImgModelImpl();
    }

    private ChartletImgUI getUI() {
        return getUI(ChartletImgUI.class);
    }

    /**
     * Cursor sent with the next request. It is null before any refresh or response, and each
     * non-null page replaces it with that page's after value.
     */
    private String mAfter;

    public void chartletText(String classifyId,String subClassifyId,
                             String pageSize, boolean refresh,boolean isHaveExposureTrackingData) {
        if (mModel != null) {
            // If the caller reports exposure tracking data and pages are already held, no request
            // is made and the cached list is sent to the UI again. With an empty list, the call
            // goes to the network even when the flag is set.
            if (isHaveExposureTrackingData && !ListUtils.isEmpty(mList)) {
                callbackData();
            } else {
                // The list and cursor are reset only on refresh requests that reach the network.
                // Otherwise new pages are appended.
                if (refresh) {
                    mAfter = "";
                    mList.clear();
                }
                mModel.chartletText(classifyId, subClassifyId, mAfter, pageSize, this);
            }
        }
    }

    private void callbackData() {
        ChartletImgUI ui = getUI();
        if (ui != null) {
            ui.chartletImgSuccess(mList, AppUtils.isEmpty(mAfter));
        }
    }

    @Override
    public void chartletImgSuccess(Chartlet data) {
        ChartletImgUI ui = getUI();
        if (ui != null) {
            // Example: after a refresh, a page with after set to X and 20 items leaves mList at 20
            // and mAfter at X. The next call without refresh then sends X. A null page changes
            // neither the list nor the cursor, but the UI is still called.
            if(data!=null){
                mAfter = data.getAfter();
                mList.addAll(data.getList());
            }
            ui.chartletImgSuccess(mList, AppUtils.isEmpty(mAfter));
        }
    }

    @Override
    public void chartletImgError(int code,String errorMsg) {
        ChartletImgUI ui = getUI();
        if (ui != null) {
            ui.chartletImgError(code,errorMsg);
        }
    }
}
