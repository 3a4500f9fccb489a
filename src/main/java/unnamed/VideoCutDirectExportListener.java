/*
 * Completion callback that asks the activity's editor to export directly to a newly created output
 * path, with the activity's encode-state listener receiving the export's events.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.VideoEditor;

public final class VideoCutDirectExportListener implements VideoEditor.OnCompletedListener {
    final VideoCutActivity activity;

    public VideoCutDirectExportListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    // direct export
    @Override
    public final void onCompleted() {
        VideoEditorPresenter controller = VideoCutActivity.getVideoController(activity);
        String outputPath = VideoCutActivity.createOutputPath(activity);
        VideoEditor.EncodeStateInterface encodeStateListener = VideoCutActivity.getEncodeStateListener(activity);
        // The output path and listener are fetched first, and the export is skipped without any
        // error when the presenter holds no editor.
        if (controller.editor != null) {
            controller.editor.directExport(outputPath, encodeStateListener);
        }
    }
}
