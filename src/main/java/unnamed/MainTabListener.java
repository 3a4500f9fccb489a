package unnamed;

import com.zendelia.android.base.view.TabChooseView;
import com.zendelia.android.biz.main.MainActivity;

/**
 * Bottom tabs of MainActivity: a new tab is shown, the current one is refreshed.
 */
public final class MainTabListener implements TabChooseView.TabItemListener {
    final MainActivity activity;

    public MainTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int position) {
        MainActivity.switchTab(activity, position);
    }

    @Override
    public final void onTabReselected(int position) {
        MainActivity.refreshTab(activity, position);
    }
}
