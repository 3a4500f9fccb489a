/*
 * Turns player callbacks into actions and measurements on VideoPlayActivity. A double tap likes
 * the video. Readiness ends the init trace, starts the buffer trace and records a video-start
 * statistic. Errors report the buffer trace and send an error, and progress past a threshold ends
 * and reports the buffer trace. A scroll progress over 15 opens the uploader's profile, limited by
 * the activity's elapsedTime.
 */
package unnamed;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;
import com.zendelia.android.statistics.O2OHelper;
import com.zendelia.android.statistics.O2OParams;
import com.belralin.videoplayer.core.PlayerView;

public final class VideoPlayerListener implements PlayerView.UgcPlayerViewCallback {

    final VideoPlayActivity activity;

    public VideoPlayerListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDoubleTap() {
        // Checks run in order: a missing video shows video_deleted, then a lack of network shows
        // the like-failed message instead of attempting the like.
        if (VideoPlayActivity.getVideo(activity) == null) {
            activity.showErrorCroutonAlt(R.string.video_deleted);
        } else if (NetworkUtils.isNetworkConnected()) {
            VideoPlayActivity.performLike(activity);
        } else {
            activity.showErrorCroutonAlt(R.string.msg_failed_like_video);
        }
    }

    @Override
    public final void onReady() {
        VideoPlayActivity.getInitTimeTrace(activity).end();
        VideoPlayActivity.getBufferTrace(activity).start();
        // The play start time is taken when the player reports ready.
        VideoPlayActivity.setPlayStartTime(activity, System.currentTimeMillis());
        VideoPlayActivity.setStarted(activity, true);
        O2OParams params = VideoPlayActivity.getStatParams(activity, true);
        O2OHelper.getInstance().addReachVideoStart(params);
    }

    @Override
    public final void onError(Exception e) {
        VideoPlayActivity.getBufferTrace(activity).report();
        // The sent exception wraps e's cause, not e itself.
        VideoPlayActivity.getErrorTrace(activity).send(new Exception("Video Play Error", e.getCause()));
    }

    @Override
    public final void onProgress(int position, int duration) {
        // Fires once both position and duration exceed 10000, or, for a shorter or equal duration,
        // when position equals duration. For example, with duration 8000 it fires at position
        // 8000. The condition stays true on later ticks, so the end and report calls can repeat.
        if ((position > 10000 && duration > 10000) || (position <= 10000 && duration == position)) {
            VideoPlayActivity.getBufferTrace(activity).end();
            VideoPlayActivity.getBufferTrace(activity).report();
        }
    }

    @Override
    public final void onScrollProgress(float scroll) {
        if (VideoPlayActivity.getVideo(activity) == null) {
            return;
        }
        // When scroll is over 15, this opens the uploader's profile with request code 3. Resetting
        // elapsedTime allows at most one launch per 500 ms of continued scrolling.
        if (scroll > 15 && System.currentTimeMillis() - activity.elapsedTime > 500) {
            activity.elapsedTime = System.currentTimeMillis();
            PersonalActivity.startForResult(activity, VideoPlayActivity.getVideo(activity).getUserInfo(), 3);
        }

    }
}
