/*
 * Runnable that records the tapped position through MyVideoActivity.setPage, then takes that Video
 * from the adapter. It stamps the Video with the position and a fixed sub-category label and opens
 * VideoPlayActivity from the tapped view.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.personal.ui.MyVideoActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class MyVideoPlayRunnable implements Runnable {
    final View itemView;
    final MyVideoActivity myVideoActivity;
    final int position;

    public MyVideoPlayRunnable(MyVideoActivity myVideoActivity, int position, View view) {
        this.myVideoActivity = myVideoActivity;
        this.position = position;
        this.itemView = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Unlike the liked-video runnable, this one stores the position on the activity before it
        // reads the item or launches the player.
        MyVideoActivity.setPage(this.myVideoActivity, this.position);
        Video video = (Video) MyVideoActivity.getAdapter(this.myVideoActivity).getItem(this.position);
        video.setPosition(this.position);
        video.setSubCategory("我的视频");
        VideoPlayActivity.start(this.myVideoActivity, this.itemView, video);
    }
}
