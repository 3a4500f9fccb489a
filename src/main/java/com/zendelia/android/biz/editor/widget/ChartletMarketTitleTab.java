/*
 * Draws a two-tab row and marks the chosen tab with a bar along the bottom of its half of the
 * width. setSelected stores the tab and sets each child's selected flag by matching its index to
 * the tab's ordinal.
 */
package com.zendelia.android.biz.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendelia.android.R;

/**
 * The market's two title tabs (hot, newest) with a bar under the selected one.
 */
public class ChartletMarketTitleTab extends LinearLayout {

    public enum Tab {
        HOT, NEWEST
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Tab mSelected = Tab.HOT;

    public ChartletMarketTitleTab(Context context) {
        super(context);
        init();
    }

    public ChartletMarketTitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mPaint.setColor(getResources().getColor(R.color.chartlet_market_title_frame_check));
    }

    public void setSelected(Tab tab) {
        mSelected = tab;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is selected when i equals the ordinal, so the first child stands for HOT and
            // the second for NEWEST.
            getChildAt(i).setSelected(i == tab.ordinal());
        }
    }

    public Tab getSelectedTab() {
        return mSelected;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int half = getWidth() / 2;
        int left = mSelected == Tab.HOT ? 0 : half;
        // The bar is 1/16 of the height but at least 2 px, and spans the middle half of the chosen
        // half: with width 400, NEWEST gives left 200 and a bar from 250 to 350.
        int barHeight = Math.max(2, getHeight() / 16);
        canvas.drawRect(left + half / 4f, getHeight() - barHeight, left + half * 3 / 4f, getHeight(), mPaint);
    }
}
