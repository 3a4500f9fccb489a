/*
 * Encode-state callback for the cut activity that ignores start and progress events; when encoding
 * ends, it releases the current video controller and the activity moves on to the video editor.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.VideoEditor;

public final class VideoCutEncodeStateListener implements VideoEditor.EncodeStateInterface {
    final VideoCutActivity activity;
    public VideoCutEncodeStateListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEncodeStart() {

    }

    @Override
    public final void onEncodeProgress(int current) {

    }

    /**
     * Neither success nor drop is checked, so a failed encode also leads on to the editor.
     */
    @Override
    public final void onEncodeEnd(boolean success, int drop) {
        if (VideoCutActivity.getVideoController(activity) != null) {
            VideoCutActivity.getVideoController(activity).release();
        }
        VideoCutActivity.startVideoEditor(activity);
    }
}
