/*
 * Progress listener for the countdown before recording. It shows the remaining whole seconds, and
 * when the countdown finishes it starts recording and switches the activity into its recording
 * state.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class RecordCountdownCallback implements ProgressTimer.ProgressListener {

    final RecordActivity activity;
    final int totalMs;

    /**
     * Constructor
     *
     * @param host   host
     * @param totalMs total duration
     */
    public RecordCountdownCallback(RecordActivity host, int totalMs) {
        this.activity = host;
        this.totalMs = totalMs;
    }

    @Override
    public void onProgress(final int progress) {
        // Integer division truncates: with totalMs 3000, progress 1000 shows "2" and progress 3000
        // shows "0".
        activity.setLeftTimeText("" + (totalMs - progress) / 1000);
    }

    @Override
    public void onFinished() {
        boolean pathChecked = RecordActivity.startRecordingFor(activity, RecordActivity.getOutputPath(activity));
        // Everything below runs only when startRecordingFor reports success for the output path;
        // otherwise the activity is left unchanged.
        if (pathChecked) {
            if (RecordActivity.getSegmentRecorder(activity) != null) {
                int limit = CloudSettings.getPublishVideoMaxMs();
                // The complete button is enabled at once if the segment recorder's time has
                // already reached the configured maximum.
                if (RecordActivity.getSegmentRecorder(activity).progressMs >= limit) {
                    activity.enableCompleteButton();
                }
            }

            activity.clearButtonLock();
            activity.lockButtons();
            activity.startCaptureAnimation();
            activity.setCaptureEnabled(true);
            RecordActivity.setLeftTimeEnabledFor(activity, false);
            RecordActivity.resumeSegmentsFor(activity);
            activity.segmentProgress.startSegment();
        }
    }
}
