/*
 * Receives the outcome of a sticker class load: the class data, or an error code with its message.
 */
package com.zendelia.android.biz.editor.model;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassifyData;

public interface OnChartletClassifyListener {
    void chartletClassifySuccess(ChartletClassifyData result);

    void chartletClassifyError(int code, String errorMsg);
}
