/*
 * Records the description box's height as the edit top offset on the first global layout pass,
 * using -1 as the marker that no value has been taken yet.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

public final class DescLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PublishVideoActivity activity;

    public DescLayoutListener(PublishVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Later layout passes keep the first height, because the offset is no longer -1.
        if (PublishVideoActivity.getEditTopOffset(activity) == -1) {
            PublishVideoActivity.setEditTopOffset(activity, activity.mDescEditText.getHeight());
        }
    }

}
