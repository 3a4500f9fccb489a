package com.zendelia.android.biz.editor;

import lombok.Getter;
import lombok.Setter;

/**
 * A colour filter of the filter tab. Type 0 is a colour look-up effect, 1 a template, -1 a
 * divider of the list.
 */
@Getter
@Setter
public class Filter {
    private String filterId;
    private int filterType;
    private int filterNameResId;
    private int filterIcon;
    private boolean selected;

    public Filter(String filterId) {
        this.filterId = filterId;
    }

    public Filter(String filterId, int filterType, int filterNameResId, int filterIcon) {
        this.filterId = filterId;
        this.filterType = filterType;
        this.filterNameResId = filterNameResId;
        this.filterIcon = filterIcon;
    }

    public String getFilterName() {
        return filterId;
    }
}
