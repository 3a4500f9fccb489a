package com.zendelia.android.biz.editor.http.chartletwithtext.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A sticker class of the picker's tabs.
 */
@Getter
@Setter
public class ChartletClassify implements Serializable {
    private String code;
    private String name;
    private String type;
    private String iconUrl;
}
