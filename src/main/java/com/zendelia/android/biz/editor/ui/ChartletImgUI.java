package com.zendelia.android.biz.editor.ui;

import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;

import java.util.List;

/** A page of the sticker picker showing image stickers. */
public interface ChartletImgUI {
    void chartletImgSuccess(List<Chartlet.ChartletInfo> chartlets, boolean isLastPage);

    void chartletImgError(int code, String message);
}
