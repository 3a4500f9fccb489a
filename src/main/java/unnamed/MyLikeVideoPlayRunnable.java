/*
 * Runnable that takes the Video at the tapped position from the liked-video adapter, tags it with
 * that position and a fixed sub-category label, and starts VideoPlayActivity from the tapped item
 * view.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.personal.ui.MyLikeVideoActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class MyLikeVideoPlayRunnable implements Runnable {
    final View itemView;
    final MyLikeVideoActivity myLikeVideoActivity;
    final int position;

    public MyLikeVideoPlayRunnable(MyLikeVideoActivity myLikeVideoActivity, int position, View view) {
        this.myLikeVideoActivity = myLikeVideoActivity;
        this.position = position;
        this.itemView = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Video video = (Video) MyLikeVideoActivity.getAdapter(this.myLikeVideoActivity).getItem(this.position);
        // The position and the label are set on the Video object itself, so the object handed to
        // start already carries them.
        video.setPosition(this.position);
        video.setSubCategory("我喜欢的视频");
        VideoPlayActivity.start(this.myLikeVideoActivity, this.itemView, video);
    }
}
