/*
 * State listener for the cut activity's video editor that drives the loading indicator and play
 * button from editor state codes, and stops the editor once the reported time passes the trim end
 * while in state 1.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.util.ToastUtils;

public final class VideoCutStateListener implements VideoEditor.StateChangeListener {
    final VideoCutActivity activity;

    public VideoCutStateListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(int newState) {
        // -500 shows a fatal-error toast and finishes the activity; 1 dismisses loading and hides
        // the play button; 3 only dismisses loading; 0, 2, 200 and 500 fall through to show the
        // play button, with 200 showing loading first; any other code changes nothing.
        switch (newState) {
            case -500:
                ToastUtils.makeText(activity, R.string.video_editor_fatal_error);
                activity.finish();
                return;
            case 0:
            case 2:
                VideoCutActivity.dismissLoading(activity);
                break;
            case 1:
                VideoCutActivity.dismissLoading(activity);
                activity.mPlayButton.setVisibility(View.GONE);
                return;
            case 3:
                VideoCutActivity.dismissLoading(activity);
                return;
            case 200:
                VideoCutActivity.showLoading(activity);
                break;
            case 500:
                break;
            default:
                return;
        }
        activity.mPlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTimeChanged(int currentTimeMs) {
        if (VideoCutActivity.getVideoController(activity) == null) {
            return;
        }
        // The editor is stopped only in state 1, only when a non-zero trim end is set, and only
        // once the time is strictly past it; for example, with a trim end of 9000, a callback at
        // 9010 stops the editor.
        if (VideoCutActivity.getVideoController(activity).getEditorState() == 1 &&
                VideoCutActivity.getTrimEnd(activity) != 0
                && currentTimeMs > VideoCutActivity.getTrimEnd(activity)) {
            VideoEditorPresenter controller = VideoCutActivity.getVideoController(activity);
            if (controller.editor != null) {
                controller.editor.stop();
            }
        }
    }
}
