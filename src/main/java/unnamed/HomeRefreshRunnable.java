/*
 * Turns on the fragment's pull-to-refresh spinner, then calls the fragment's static getLogTag and
 * discards its result.
 */
package unnamed;

import com.zendelia.android.biz.home.ui.HomePageFragment;

public final class HomeRefreshRunnable implements Runnable {

    public HomeRefreshRunnable(final HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final HomePageFragment fragment;

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(true);

        HomePageFragment.getLogTag();
    }
}
