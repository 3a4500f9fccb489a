package unnamed;

import com.zendelia.android.biz.video.ui.VideoPlayActivity;

/**
 * A posted task whose only effect is finishPage on the held activity.
 */
public final class VideoPlayResumeTask implements Runnable {

    final VideoPlayActivity activity;

    public VideoPlayResumeTask(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoPlayActivity.finishPage(activity);
    }

}
