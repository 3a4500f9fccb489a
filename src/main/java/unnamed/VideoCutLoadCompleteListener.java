/*
 * Completion callback for loading the video that passes false to clearInitializing, hides the
 * loading indicator and then builds the activity's views, in that order.
 */
package unnamed;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.VideoEditor;

public final class VideoCutLoadCompleteListener implements VideoEditor.OnCompletedListener {
    final VideoCutActivity activity;
    public VideoCutLoadCompleteListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
        VideoCutActivity.clearInitializing(activity, false);
        VideoCutActivity.dismissLoading(activity);
        VideoCutActivity.initViews(activity);
    }
}
