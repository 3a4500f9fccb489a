/*
 * Holds the sticker classes that chartlet/classify/list returns inside a Result.
 */
package com.zendelia.android.biz.editor.http.chartletwithtext.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of chartlet/classify/list.
 */
@Getter
@Setter
public class ChartletClassifyData {
    private List<ChartletClassify> list;
}
