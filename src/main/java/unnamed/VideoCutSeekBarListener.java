/*
 * Range seek bar listener for the cut activity: moving a handle seeks the video to the trim offset
 * plus the right value, capped at the video's duration, and lifting the finger shows loading and
 * recomputes the trim range.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.widget.rangeseekbar.trim.VideoCutRangeSeekBar;

public final class VideoCutSeekBarListener implements VideoCutRangeSeekBar.OnSeekBarChangeListener {
    final VideoCutActivity activity;

    public VideoCutSeekBarListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(VideoCutRangeSeekBar rangeSeekBar, int leftValue,
                                    int rightValue) {
        VideoCutActivity.showLoading(activity);
        VideoCutActivity.updateTrimRange(activity);
    }

    @Override
    public final void onProgressChanged(VideoCutRangeSeekBar rangeSeekBar, int leftValue,
                                  int rightValue, boolean fromUser) {
        // The right handle sets the preview point; for example, offset 5000 and right value 8000
        // seek to 13000 unless the video is shorter.
        int seekPosition = VideoCutActivity.getTrimOffset(activity) + rightValue;
        if (seekPosition > VideoCutActivity.getVideoController(activity).getVideoDuration()) {
            seekPosition = VideoCutActivity.getVideoController(activity).getVideoDuration();
        }
        VideoCutActivity.seekVideoTo(activity, seekPosition);
    }

    @Override
    public final void onStartTrackingTouch(VideoCutRangeSeekBar rangeSeekBar, int leftValue,
                                     int rightValue) {

    }
}
