/*
 * Runnable that records the tapped position through PersonalActivity.setScrollState, then opens
 * VideoPlayActivity for the Video at that position. It uses request code 100, so the player's
 * result returns to PersonalActivity.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class PersonalVideoPlayRunnable implements Runnable {
    final View itemView;
    final PersonalActivity personalActivity;
    final int position;

    public PersonalVideoPlayRunnable(PersonalActivity personalActivity, int position, View view) {
        this.personalActivity = personalActivity;
        this.position = position;
        this.itemView = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // setScrollState runs first, so the activity holds the position before it is left for the
        // player.
        PersonalActivity.setScrollState(this.personalActivity, this.position);
        Video video = (Video) PersonalActivity.getVideoAdapter(this.personalActivity).getItem(this.position);
        VideoPlayActivity.startForResult(this.personalActivity, this.itemView, video, 100);
        this.itemView.findViewById(R.id.my_video_item_image_view);
        video.getCoverUrl();
    }
}
