/*
 * Page listener that records the index of each newly selected page on the activity through
 * setClickedPosition. Its scroll and scroll-state callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

public final class OnLinePageChangeListener implements ViewPager.OnPageChangeListener {
  final OnLineMusicActivity activity;

  public OnLinePageChangeListener(OnLineMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public final void onPageSelected(int position) {
    OnLineMusicActivity.setClickedPosition(activity, position);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {}
}
