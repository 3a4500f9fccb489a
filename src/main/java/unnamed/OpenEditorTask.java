/*
 * Runnable that opens the video editor screen for a chosen video. It passes the path, the list
 * activity's publish trace id and the from-local value as extras, then closes the list screen.
 */
package unnamed;

import android.content.Intent;

import com.zendelia.android.biz.camera.ui.LocalVideoListActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;

public final class OpenEditorTask implements Runnable {

    final LocalVideoListActivity activity;
    final int fromLocal;
    final String videoPath;

    public OpenEditorTask(LocalVideoListActivity activity, String videoPath, int fromLocal) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.fromLocal = fromLocal;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, VideoEditorActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("video_trace_id", LocalVideoListActivity.getPublishTraceId(activity));
        intent.putExtra("video_from_local", fromLocal);
        // Finishing comes only after startActivity, so the editor becomes the next screen once
        // this list activity closes.
        activity.startActivity(intent);
        activity.dismissLoadingDialog();
        activity.finish();
    }
}
