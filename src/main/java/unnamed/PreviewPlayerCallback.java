package unnamed;

import com.zendelia.android.biz.camera.ui.PreviewVideoActivity;
import com.belralin.videoplayer.core.PlayerView;

/**
 * 预览播放器回调
 */
public final class PreviewPlayerCallback implements PlayerView.UgcPlayerViewCallback {

    final PreviewVideoActivity activity;

    /**
     * Constructor
     *
     * @param activity preview activity
     */
    public PreviewPlayerCallback(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onReady() {
        // Buffer reporting starts once the player is ready, and the resume time is recorded at the
        // same moment.
        PreviewVideoActivity.getBufferReporter(activity).start();
        PreviewVideoActivity.setResumeTime(activity, System.currentTimeMillis());
    }

    @Override
    public void onError(final Exception e) {
        // The reported exception wraps e's cause, not e itself.
        PreviewVideoActivity.getBufferReporter(activity).report();
        PreviewVideoActivity.getErrorReporter(activity).send(
                new Exception("Video Play Error", e.getCause()));
    }

    /**
     * A short video completes only when position equals duration exactly; 8000 of 8000 qualifies.
     * On longer videos every call after 10 s repeats end and report.
     */
    @Override
    public void onProgress(final int position, final int duration) {
        // Past 10 seconds on a long video, or at the end of a short one
        if ((position > 10 * 1000 && duration > 10 * 1000) ||
                (position <= 10 * 1000 && duration == position)) {
            PreviewVideoActivity.getBufferReporter(activity).end();
            PreviewVideoActivity.getBufferReporter(activity).report();
        }
    }

    @Override
    public void onScrollProgress(final float progress) {
        // Above 15, playPosition is set to the current wall-clock time, at most once per 500 ms.
        if (progress > 15.0f) {
            if (System.currentTimeMillis() - activity.playPosition > 500L) {
                activity.playPosition = System.currentTimeMillis();
            }
        }
    }
}
