/*
 * Runnable that asks the list activity's presenter for the next page of videos in the current
 * folder; refresh false keeps the items already loaded and the page counter.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.LocalVideoListActivity;

public final class RefreshVideosTask implements Runnable {

    final LocalVideoListActivity activity;

    public RefreshVideosTask(LocalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LocalVideoListActivity.getPresenter(activity).loadVideos(activity.getContext(),
                LocalVideoListActivity.getCurrentFolder(activity), false);
    }
}
