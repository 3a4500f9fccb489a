/*
 * Bottom tab item built on BadgerView: every constructor ends in the three-argument one, which
 * turns the inherited contentLayout vertical so the icon sits above the title and passes 11 to
 * setTextSize.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom tab item: icon above its title, with a count badge.
 */
public class TabChooseBadgerView extends BadgerView {

    public TabChooseBadgerView(Context context) {
        this(context, null);
    }

    public TabChooseBadgerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabChooseBadgerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setTextSize(11);
    }
}
