/*
 * Pages through text chartlets for a ChartletTextUI. Results from successive requests are gathered
 * in mList, and the cursor from the latest page is kept in mAfter. chartletText serves the cached
 * list when the caller signals exposure tracking data and the list is non-empty. Otherwise it
 * requests the page after mAfter from ChartletTextModelImpl. Success appends the page and updates
 * the cursor, and the full list plus AppUtils.isEmpty(mAfter) goes to the UI. Errors are passed on
 * unchanged.
 */
package com.zendelia.android.biz.editor.presenter;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;
import com.zendelia.android.biz.editor.model.ChartletTextModelImpl;
import com.zendelia.android.biz.editor.model.OnChartletTextListener;
import com.zendelia.android.biz.editor.ui.ChartletTextUI;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BasePresenter;
import unnamed.ListUtils;

/**
 * 文字
 */

public class ChartletTextPresenter extends BasePresenter implements OnChartletTextListener {
    private ChartletTextModelImpl mModel;
    /**
     * This list is handed to the UI by reference on every success or replay. A refresh that
     * reaches the network clears it in place.
     */
    private List<ChartletText.ChartletTextInfo> mList;

    public ChartletTextPresenter(ChartletTextUI ui) {
        mList = new ArrayList<>();
        addWeakRefObj(ui);
        mModel = new ChartletTextModelImpl();
    }

    private ChartletTextUI getUI() {
        return getUI(ChartletTextUI.class);
    }

    /**
     * Holds the after value of the last non-null page. It starts as null, so a first call without
     * refresh sends null as the cursor.
     */
    private String mAfter;

    public void chartletText(String classifyId, String subClassifyId,
                             String pageSize, boolean refresh, boolean isHaveExposureTrackingData) {
        if (mModel != null) {
            // Replay path: no request is made and the UI receives the current list and cursor flag
            // again. An empty list always falls through to a network request.
            if (isHaveExposureTrackingData && !ListUtils.isEmpty(mList)) {
                callbackData();
            } else {
                // Clearing and the cursor reset happen only when a refresh actually issues a
                // request. Non-refresh calls append the next page.
                if (refresh) {
                    mAfter = "";
                    mList.clear();
                }
                mModel.chartletText(classifyId, subClassifyId, mAfter, pageSize, this);
            }
        }
    }

    private void callbackData() {
        ChartletTextUI ui = getUI();
        if (ui != null) {
            ui.chartletTextSuccess(mList, AppUtils.isEmpty(mAfter));
        }
    }

    @Override
    public void chartletTextSuccess(ChartletText data) {
        ChartletTextUI ui = getUI();
        if (ui != null) {
            // Example: a refresh sets mAfter to the empty string. A page with after set to Y and
            // 15 items then makes the list 15 long with cursor Y, and the flag sent to the UI is
            // AppUtils.isEmpty of Y. When data is null, the old list and cursor are reported
            // again.
            if (data != null) {
                mAfter = data.getAfter();
                mList.addAll(data.getList());
            }
            ui.chartletTextSuccess(mList, AppUtils.isEmpty(mAfter));
        }
    }

    @Override
    public void chartletTextError(int code, String errorMsg) {
        // Errors leave mList and mAfter as they were, so a later non-refresh call retries from the
        // same cursor.
        ChartletTextUI ui = getUI();
        if (ui != null) {
            ui.chartletTextError(code, errorMsg);
        }
    }
}
