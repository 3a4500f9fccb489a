/*
 * Moves the indicator's ViewPager to the page of the clicked tab.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.CustomTabPageIndicator;

/**
 * 标签指示器点击事件监听器
 */
public final class TabIndicatorClickListener implements View.OnClickListener {
    /**
     * 标签指示器
     */
    final CustomTabPageIndicator indicator;

    public TabIndicatorClickListener(CustomTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View v) {
        // The listener must be set only on CustomTabPageIndicator.TabView instances. Any other
        // view throws ClassCastException here.
        CustomTabPageIndicator.TabView tabView = (CustomTabPageIndicator.TabView) v;
        int currentItem = CustomTabPageIndicator.getViewPager(this.indicator).getCurrentItem();
        int newItem = tabView.index;
        // Clicking the tab already shown still calls setCurrentItem with the same index.
        CustomTabPageIndicator.getViewPager(this.indicator).setCurrentItem(newItem);
    }
}
