/*
 * Title row for a ViewPager. setViewPager registers as a page change listener, rebuilds one
 * TabView per adapter page in a horizontal LinearLayout inside the scroll view, then selects the
 * current page. Each tab carries its index and sends taps to a TabIndicatorClickListener built
 * with this indicator. Page changes reach onPageSelected, which marks the matching tab, recolours
 * the row and scrolls the tab toward the centre. The static getViewPager exposes the attached
 * pager.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendelia.android.R;

import unnamed.TabIndicatorClickListener;

/**
 * Scrollable row of page titles for a ViewPager; tapping a title shows its page and the current
 * page's title is highlighted.
 */
public class CustomTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;

    /** One title of the row. */
    public static class TabView extends TextView {
        /**
         * Page position of this title, set when the row is built.
         */
        public int index;

        public TabView(Context context) {
            super(context);
        }
    }

    public CustomTabPageIndicator(Context context) {
        this(context, null);
    }

    public CustomTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // The row matches the scroll view's height, so tabs span the full height.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public static ViewPager getViewPager(CustomTabPageIndicator indicator) {
        return indicator.viewPager;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Unregisters from the previous pager, so only the current one drives selection.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the row stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(getContext());
            tab.index = i;
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new TabIndicatorClickListener(this));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Runs only after the tabs exist, so the current page's title is highlighted from the
        // start.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // The cast holds because setViewPager is the only place children are added, and it
            // adds TabViews only.
            TabView tab = (TabView) tabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_fe3824 : R.color.color_262626));
            if (selected) {
                // Centres the tab in the visible width. Example: tab left 500, tab width 100 and
                // row width 400 scroll to 500 - 150 = 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only full page selections update the row; the scroll and state callbacks do nothing.
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
