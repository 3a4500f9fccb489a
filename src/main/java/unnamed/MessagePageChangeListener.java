/*
 * Keeps the message screen's tabs in step with its ViewPager. On each page selection it marks the
 * matching tab view selected and sets swipe-back. It then hands the tab key to
 * MessagePagerActivity.selectTab.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zendelia.android.biz.message.ui.MessagePagerActivity;

public final class MessagePageChangeListener implements ViewPager.OnPageChangeListener {
    final MessagePagerActivity activity;

    public MessagePageChangeListener(MessagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int page) {
        // Pages other than 0, 1 and 2 keep this default, so selectTab still receives the comment
        // key, but no tab view or swipe-back setting changes.
        String tab = "tab_comment";
        switch (page) {
            case 0:
                tab = "tab_comment";
                activity.mTabComment.setSelected(true);
                // Only page 0 enables swipe-back; pages 1 and 2 disable it.
                activity.setSwipeBackEnabled(true);
                break;
            case 1:
                tab = "tab_like";
                activity.mTabLike.setSelected(true);
                activity.setSwipeBackEnabled(false);
                break;
            case 2:
                tab = "tab_notification";
                activity.mTabMessage.setSelected(true);
                activity.setSwipeBackEnabled(false);
                break;
        }
        MessagePagerActivity.selectTab(activity, tab);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
