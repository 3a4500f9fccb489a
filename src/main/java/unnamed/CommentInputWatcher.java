/*
 * Keeps the reply screen's send button in step with the text box, enabled and colored only when
 * there is text, and warns once the length reaches the configured maximum.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.comments.ui.CommentReplyActivity;

public final class CommentInputWatcher implements TextWatcher {
    final CommentReplyActivity activity;

    public CommentInputWatcher(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.addCommentBtn.setEnabled(!TextUtils.isEmpty(s));
        activity.addCommentBtn.setTextColor(activity.getResources().getColor(TextUtils.isEmpty(s) ? R.color.color_9b9b9b : R.color.color_fe3824));
        // An emptied box drops the saved draft reply unless the flag read by isLoadingMore is set.
        // ReplyKeyboardListener sets that flag while the keyboard is shown.
        if (TextUtils.isEmpty(s) && !CommentReplyActivity.isLoadingMore(activity)) {
            CommentReplyActivity.setDraftReply(activity, null);
        }
        // The toast shows on every edit at or over the limit, not only when the limit is first
        // reached.
        if (s.length() >= CloudSettings.getCommentMaxLength()) {
            Toast.makeText(activity, R.string.limit_comment_msg1, Toast.LENGTH_SHORT).show();
        }
    }
}
