/*
 * Thumbnail callback that ignores the delivered bitmap, position and size, and refreshes the
 * activity's seek bar adapter so that it rebinds its items.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.VideoEditor;

public final class VideoCutThumbnailListener implements VideoEditor.OnVideoThumbnailChangedListener {
    final VideoCutActivity activity;
    public VideoCutThumbnailListener(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoThumbnailChanged(Bitmap bitmap, int position, int videoWidth,
                                        int videoHeight) {
        // The refresh runs only when the adapter exists and its attached flag is set.
        if (VideoCutActivity.getSeekBarAdapter(activity) != null
                && VideoCutActivity.getSeekBarAdapter(activity).attached) {
            VideoCutActivity.getSeekBarAdapter(activity).notifyDataSetChanged();
        }
    }

}
