/*
 * Owns the VideoEditor for one video path taken from the launching intent and keeps it in step
 * with activity lifecycle callbacks: it pauses on pause, re-seeks on resume, and cancels
 * thumbnails and releases on destroy. If the editor cannot be created, the activity is finished
 * and editor stays null, so each method that uses it checks for null first. getSeekPositions
 * derives evenly spaced seek points from totalLength, segmentLength and the duration in the
 * video's metadata.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zendelia.android.R;
import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.util.ToastUtils;
import com.zendelia.android.biz.editor.widget.NexDisplayWrapper;

import java.util.ArrayList;
import java.util.List;

public final class VideoEditorPresenter extends BasePresenter implements Application.ActivityLifecycleCallbacks {

    /**
     * 视频总时长
     */
    public int totalLength;

    /**
     * 时长选中的线段长度
     */
    public int segmentLength;

    /**
     * 缩放比例
     */
    public float scale;

    /**
     * 视频信息
     */
    public CameraItemInfo videoInfo;

    public VideoEditor editor;

    private NexDisplayWrapper displayWrapper;

    private String videoPath;

    private Activity activity;

    /**
     * 定位点
     */
    private List<Integer> seekPositions;

    public VideoEditorPresenter(Activity context, NexDisplayWrapper displayWrapper, VideoEditor.StateChangeListener stateChangeListener, Intent intent) {

        this.displayWrapper = displayWrapper;
        videoPath = intent.getStringExtra("video_path");
        activity = context;
        videoInfo = VideoMetadataUtils.getVideoInfo(videoPath);
        try {
            // For an unsupported video, a toast is shown, the activity is finished, and the
            // constructor returns before the state listener and display wrapper are attached.
            editor = VideoEditor.create(this.activity, videoPath, -1, "nex");
        } catch (VideoEditor.NotSupportVideoException e) {
            ToastUtils.makeText(this.activity,
                    this.activity.getResources().getString(R.string.video_editor_not_support_tips));
            this.activity.finish();
            return;
        }
        editor.addStateChangeListener(stateChangeListener);
        editor.setDisplayWrapper(displayWrapper);
    }

    public void seekTo(int time, VideoEditor.OnCompletedListener listener) {
        if (editor != null) {
            editor.seek(time, listener);
        }
    }

    public int getEditorState() {
        return null == editor ? -1 : editor.getState();
    }

    public List<Integer> getSeekPositions() {
        // A non-empty cached list is returned as is, so once points are built, later changes to
        // the lengths have no effect.
        if (seekPositions != null && seekPositions.size() > 0) {
            return seekPositions;
        } else if (segmentLength == 0) {
            // A zero segmentLength returns a fresh empty list, which also avoids the division by
            // segmentLength below.
            return new ArrayList<>();
        } else {
            // With no video info, nothing is built and the current seekPositions is returned,
            // which may still be null.
            if (videoInfo != null) {
                // The point count is totalLength / segmentLength rounded up, and the points are
                // spread over the metadata duration. For example, 25000 and 10000 give 3 points,
                // and a 24000 ms video spaces them 8000 apart: 0, 8000, 16000.
                int mIndex = totalLength / segmentLength;
                if (totalLength % segmentLength > 0) {
                    mIndex = mIndex + 1;
                }
                seekPositions = new ArrayList<>();
                final int videoDuration = videoInfo.getDuration();
                int value = videoDuration / mIndex;
                for (int i = 0; i < mIndex; i++) {
                    seekPositions.add(value * i);
                }
            }
            return seekPositions;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (editor != null) {
            // Seeks to the editor's current play time with no completion listener.
            editor.seek(editor.getCurrentPlayTime(), null);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (editor != null) {
            editor.pause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Thumbnail loading is cancelled before release, because release sets editor to null.
        if (editor != null) {
            editor.cancelLoadThumbnail();
        }
        release();
    }

    /**
     * Repeated calls do nothing after the first, because editor is set to null once it is
     * released.
     */
    public void release() {
        if (editor != null) {
            editor.release();
            editor = null;
        }
    }

    public int getVideoDuration() {
        // Returns 0 once the editor has been released or if it was never created.
        return editor != null ? editor.getVideoTotalTime() : 0;
    }
}
