/*
 * Opens the video at one list position from the location list screen, taking the item from the
 * activity's adapter.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.LocationListVideoActivity;

public final class ShowVideoDetailTask implements Runnable {

    final LocationListVideoActivity activity;
    final int position;
    final View view;

    public ShowVideoDetailTask(LocationListVideoActivity activity, int position, View view) {
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void run() {
        // The position and the sub-category string are set on the item before VideoNavigator
        // decides between the player and a URI intent.
        Video video = (Video) LocationListVideoActivity.getAdapter(activity).getItem(position);
        video.setPosition(position);
        video.setSubCategory("附近");
        VideoNavigator.openVideo(activity, view, video);
    }
}
