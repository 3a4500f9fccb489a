/*
 * Loads the next page of home videos: pull-to-refresh is disabled first, then the loader is asked
 * for 20 items after the fragment's cursor, tagged with the store's hash code.
 */
package unnamed;

import com.zendelia.android.biz.home.ui.HomePageFragment;

public final class HomeLoadMoreRunnable implements Runnable {

    public HomeLoadMoreRunnable(final HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final HomePageFragment fragment;

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setEnabled(false);
        HomePageFragment.getVideoLoader(fragment).loadHomeVideos(
            HomePageFragment.getStore(fragment).hashCode(), HomePageFragment.getAfterCursor(fragment), 20);
    }

}
