/*
 * Progress listener for the recording timer. It enables the complete button once the minimum
 * length is reached, and when the timer finishes it ends the segment and completes the recording.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class RecordTimerCallback implements ProgressTimer.ProgressListener {

    final RecordActivity activity;

    public RecordTimerCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final int progress) {
        // This is an exact match: progress arrives at multiples of reportInterval, so a minimum of
        // 3000 fires at the 3000 ms report but a minimum of 3500 never would.
        if (progress == CloudSettings.getPublishVideoMinMs()) {
            activity.enableCompleteButton();
        }
    }

    @Override
    public void onFinished() {
        activity.stopCaptureAnimation();
        activity.segmentProgress.finishSegment();
        RecordActivity.pauseSegmentsFor(activity);
        RecordActivity.completeRecordingFor(activity);
        activity.lockButtons();
    }
}
