package com.zendelia.android.biz.editor.model;

/** Loads a page of text stickers of a class. */
public interface ChartletTextModel {
    void chartletText(String classifyId, String subClassifyId, String after, String pageSize, OnChartletTextListener listener);
}
