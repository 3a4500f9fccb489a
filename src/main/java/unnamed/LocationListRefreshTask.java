/*
 * Disables the activity's swipe layout, then asks the presenter to load for the activity's video.
 * Passing false keeps the paging cursor, so this requests the next page instead of restarting.
 */
package unnamed;

import com.zendelia.android.biz.video.ui.LocationListVideoActivity;

public final class LocationListRefreshTask implements Runnable {

    final LocationListVideoActivity activity;

    public LocationListRefreshTask(LocationListVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.swipeToLoadLayout.setEnabled(false);
        LocationListVideoActivity.getPresenter(activity).loadVideoList(LocationListVideoActivity.getVideo(activity), false);
    }
}
