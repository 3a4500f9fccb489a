package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zendelia.android.biz.home.ui.VideoDetailView;

public final class VideoDetailTouchListener implements View.OnTouchListener {

    public VideoDetailTouchListener(final VideoDetailView view) {
        this.view = view;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final VideoDetailView view;

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && VideoDetailView.getCallback(this.view) != null) {
            VideoDetailView.getCallback(this.view).onCommentClick();
        }
        // Returning false lets the touch reach the view's own handlers. The callback fires once
        // per gesture, when the finger is lifted.
        return false;
    }

}
