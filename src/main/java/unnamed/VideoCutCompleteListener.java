/*
 * Completion callback for the video editor that asks the cut activity to recompute its trim range,
 * but only while the activity reports that it is encoding.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.VideoEditor;

public final class VideoCutCompleteListener implements VideoEditor.OnCompletedListener {
    final VideoCutActivity activity;
    public VideoCutCompleteListener(VideoCutActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCompleted() {
        if (VideoCutActivity.isEncoding(activity)) {
            VideoCutActivity.updateTrimRange(activity);
        }
    }
}
