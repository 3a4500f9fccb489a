/*
 * When the comment input dialog closes, this clears the activity's comment wrapper so the next
 * send is no longer taken as a wrapper reply. It also copies the dialog's text to the bottom
 * comment view so the draft stays visible.
 */
package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentDialogDismissListener implements DialogInterface.OnDismissListener {

    final VideoPlayActivity activity;
    final InputDialogHelper wrapper;

    public CommentDialogDismissListener(VideoPlayActivity activity, InputDialogHelper wrapper) {
        this.activity = activity;
        this.wrapper = wrapper;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        VideoPlayActivity.clearCommentWrapper(activity, (CommentWrapper) null);
        activity.displayCommentOnBottom.setText(wrapper.getText());
    }
}
