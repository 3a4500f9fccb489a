/*
 * Lets a view receive the sticker classes for its tabs, or the HTTP status and message of a
 * failure.
 */
package com.zendelia.android.biz.editor.ui;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassifyData;

/** The sticker picker's class tabs. */
public interface ChartletClassifyUI {
    void setChartClassify(ChartletClassifyData data);

    void chartletClassifyError(int httpStatus, String err);
}
