/*
 * Receives a loaded page of image stickers, or an error code with its message.
 */
package com.zendelia.android.biz.editor.model;

import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;

public interface OnChartletImgListener {
    void chartletImgSuccess(Chartlet data);

    void chartletImgError(int code, String errorMsg);
}
