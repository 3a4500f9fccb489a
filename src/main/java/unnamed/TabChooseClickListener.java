/*
 * Click listener for one tab position of a TabChooseView. It tells the tab listener whether the
 * tab was selected or reselected, then records the click in the view.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.TabChooseView;

/**
 * 导航栏选项卡点击事件监听器
 */
public final class TabChooseClickListener implements View.OnClickListener {
    /**
     * 导航栏选项卡
     */
    final TabChooseView tabView;
    /**
     * 选项卡位置
     */
    final int          position;

    public TabChooseClickListener(TabChooseView tabView, int position) {
        this.tabView = tabView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        String.valueOf(this.position);
        // A click counts as a reselect only if the previous click was under 300 ms ago and this
        // tab is already selected. Example: last click at 1000, this one at 1200, same tab, gives
        // onTabReselected. Anything else gives onTabSelected.
        if (System.currentTimeMillis() - TabChooseView.getLastClickTime(this.tabView) < 300
            && TabChooseView.getSelectedIndex(this.tabView) == this.position) {
            TabChooseView.getTabItemListener(this.tabView).onTabReselected(this.position);
        } else {
            TabChooseView.getTabItemListener(this.tabView).onTabSelected(this.position);
        }

        // Index and time are stored after the listener call, so the next click compares against
        // this one.
        TabChooseView.setSelectedIndex(this.tabView, this.position);
        TabChooseView.setLastClickTime(this.tabView, System.currentTimeMillis());
    }
}
