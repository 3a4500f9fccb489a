package com.zendelia.android.biz.editor.model;

/** Loads a page of image stickers of a class. */
public interface ChartletImgModel {
    void chartletText(String classifyId, String subClassifyId, String after, String pageSize, OnChartletImgListener listener);
}
