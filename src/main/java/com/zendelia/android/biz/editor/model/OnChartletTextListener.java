/*
 * Receives a loaded page of text stickers, or an error code with its message.
 */
package com.zendelia.android.biz.editor.model;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

public interface OnChartletTextListener {
    void chartletTextSuccess(ChartletText data);

    void chartletTextError(int code, String errorMsg);
}
