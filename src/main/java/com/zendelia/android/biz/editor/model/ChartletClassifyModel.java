package com.zendelia.android.biz.editor.model;

/** Loads the sticker classes of one kind ("image_only" or "with_text"). */
public interface ChartletClassifyModel {
    void chartletClassify(String version, OnChartletClassifyListener listener);
}
