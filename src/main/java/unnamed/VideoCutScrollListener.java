/*
 * Scroll listener that turns horizontal RecyclerView scrolling into a trim offset and a video
 * seek. onScrolled adds each pixel delta to the activity's play position and seeks to the matching
 * time, while a return to the idle scroll state recomputes the trim range.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;

public final class VideoCutScrollListener extends RecyclerView.OnScrollListener {
    final VideoCutActivity activity;

    public VideoCutScrollListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            VideoCutActivity.updateTrimRange(activity);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dx is added before the controller check, so the position keeps up with scrolling even
        // while no controller exists.
        VideoCutActivity.setPlayPosition(activity, VideoCutActivity.getPlayPosition(activity) + dx);
        if (VideoCutActivity.getVideoController(activity) == null) {
            return;
        }
        // The trim offset is the controller's scale times the accumulated pixels, truncated to an
        // int.
        VideoCutActivity.setTrimOffset(activity,
                (int) (VideoCutActivity.getVideoController(activity).scale
                        * VideoCutActivity.getPlayPosition(activity)));
        new StringBuilder("onScrolled : ").append(VideoCutActivity.getTrimOffset(activity));
        // seek
        if (VideoCutActivity.getVideoController(activity) == null) {
            return;
        }

        // Clamps the offset so that offset plus the maximum publish length never passes the end;
        // for example, duration 20000 and maximum 15000 cap the offset at 5000.
        if (VideoCutActivity.getTrimOffset(activity) + CloudSettings.getPublishVideoMaxMs()
                > VideoCutActivity.getVideoController(activity).getVideoDuration()) {
            VideoCutActivity.setTrimOffset(activity,
                    VideoCutActivity.getVideoController(activity).getVideoDuration()
                            - CloudSettings.getPublishVideoMaxMs());
        }
        // The seek target adds the seek bar's start handle to the clamped offset.
        int seekPosition = VideoCutActivity.getTrimOffset(activity) + activity.mRangeSeekBar.getStartRange();
        VideoCutActivity.seekVideoTo(activity, seekPosition);
    }
}
