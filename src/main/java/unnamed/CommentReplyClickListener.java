/*
 * Routes title-bar and add-comment clicks on the reply screen, either to back navigation or to
 * sending a reply.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.comments.ui.CommentReplyActivity;

public final class CommentReplyClickListener implements View.OnClickListener {
    final CommentReplyActivity activity;

    public CommentReplyClickListener(CommentReplyActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_layout) {
            activity.onBackPressed();
        } else {
            if (id == R.id.add_comment_btn) {
                // The draft reply holds the user id set when a reply row is tapped. If it is
                // present, the reply goes to that user and the draft is cleared, so the next send
                // goes through replyToAuthor.
                if (CommentReplyActivity.getDraftReply(activity) != null) {
                    CommentReplyActivity.submitReply(activity, CommentReplyActivity.getDraftReply(activity));
                    CommentReplyActivity.setDraftReply(activity, null);
                    return;
                }
                CommentReplyActivity.replyToAuthor(activity);
            }
        }
    }
}
