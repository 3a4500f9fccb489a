/*
 * Badge view used as a text-only tab. The constructor hides the icon, sets a 15sp title and
 * applies the unselected colour. setSelected also switches the title colour, and setNewNum
 * forwards to the badge.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.zendelia.android.R;

/**
 * Message page tab: a title with a count badge; the selected tab is drawn in the accent colour.
 */
public class CustomMessageTabView extends BadgerView {

    public CustomMessageTabView(Context context) {
        this(context, null);
    }

    public CustomMessageTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMessageTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageViewVisiable(false);
        setTextSize(15);
        // Applies the unselected title colour when the tab is created.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_fe3824 : R.color.color_262626));
    }

    /**
     * The count follows setData: 0 or less hides the badge, and above 99 shows "99+".
     */
    public void setNewNum(int num) {
        setData(num);
    }
}
