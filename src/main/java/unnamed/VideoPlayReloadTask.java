package unnamed;

import com.zendelia.android.biz.video.ui.VideoPlayActivity;

/**
 * A posted task whose only effect is finishPage on the held activity.
 */
public final class VideoPlayReloadTask implements Runnable {

    final VideoPlayActivity activity;

    public VideoPlayReloadTask(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoPlayActivity.finishPage(activity);
    }
}
