/*
 * Loads the next page of followed videos from the fragment's last cursor, with swipe-to-refresh
 * turned off while it runs.
 */
package unnamed;

import com.zendelia.android.biz.follow.ui.FollowFragment;

public final class FollowRefreshRunnable implements Runnable {
    final FollowFragment fragment;

    public FollowRefreshRunnable(FollowFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void run() {
        FollowFragment.getLogTag();
        fragment.swipeToLoadLayout.setEnabled(false);
        // Type 2 with loadVideoListFrom yields a my_follow_video_list_load_more event, and the
        // store's hashCode becomes its request id.
        FollowFragment.getVideoListRequest(fragment).loadVideoListFrom(FollowFragment.getStore(fragment).hashCode(),UserManager.getCurrentUserId(), 2, FollowFragment.getLastAfter(fragment));
    }
}
