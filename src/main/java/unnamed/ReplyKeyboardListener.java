/*
 * Reacts to the reply screen's keyboard. While the keyboard is shown, the activity's loading-more
 * flag is set; CommentInputWatcher checks that flag before clearing the draft. Focus is also moved
 * back onto the comment box.
 */
package unnamed;

import com.zendelia.android.biz.comments.ui.CommentReplyActivity;

public final class ReplyKeyboardListener implements KeyboardVisibilityListener.KeyboardListener {
    final CommentReplyActivity activity;

    public ReplyKeyboardListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown() {
        CommentReplyActivity.setLoadingMore(activity, true);
        activity.commentEditText.clearFocus();
        activity.commentEditText.requestFocus();
    }

    @Override
    public final void onKeyboardHidden() {
        CommentReplyActivity.setLoadingMore(activity, false);
    }
}
