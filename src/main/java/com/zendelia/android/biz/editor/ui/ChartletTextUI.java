package com.zendelia.android.biz.editor.ui;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

import java.util.List;

/** A page of the sticker picker showing text stickers. */
public interface ChartletTextUI {
    void chartletTextSuccess(List<ChartletText.ChartletTextInfo> chartlets, boolean isLastPage);

    void chartletTextError(int code, String message);
}
