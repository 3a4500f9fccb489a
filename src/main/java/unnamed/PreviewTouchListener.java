/*
 * Turns touches on the camera preview surface into a focus indicator at the touch point, with the
 * coordinates truncated to whole pixels. When the recorder's camera facing is 1, touches are
 * ignored.
 */
package unnamed;

import android.view.MotionEvent;

import com.zendelia.android.biz.camera.ui.PreviewGLSurfaceView;
import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class PreviewTouchListener implements PreviewGLSurfaceView.TouchListener {

    final RecordActivity activity;

    public PreviewTouchListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewTouch(final MotionEvent event) {
        if (RecordActivity.getRecorder(activity).getCameraFacing() != 1) {
            RecordActivity.showFocusAt(activity, (int) event.getX(), (int) event.getY());
        }
    }
}
