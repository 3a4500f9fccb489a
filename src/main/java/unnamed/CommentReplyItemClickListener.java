/*
 * Handles taps in the comment-reply list. Tapping a row makes that commenter the reply target,
 * changes the input hint and raises the keyboard, and CommentReplyClickListener later sends to
 * that target. Tapping an avatar opens the commenter's profile. Tapping the like icon or count
 * toggles the like, updating the model and views before the request is sent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.comments.ui.CommentReplyActivity;
import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class CommentReplyItemClickListener extends OnItemClickListener {
    final CommentReplyActivity activity;

    public CommentReplyItemClickListener(CommentReplyActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // position indexes the activity's comment list directly, so it must line up with the
        // adapter's data.
        CommentWrapper commentWrapper = CommentReplyActivity.getComments(activity).get(position);
        int id = view.getId();
        if (id == R.id.avatar_view || id == R.id.avatar_img) {
            PersonalActivity.start(activity, commentWrapper.getFromUserProfile());
        } else if (id == R.id.comment_like_img || id == R.id.comment_like_num_txt) {
            final Comment comment = commentWrapper.getComment();
            // The like is shown at once: the count goes up by one, the flag is set, the list is
            // redrawn and the icon activated, and only then is the server told. For example, a
            // count of 4 shows 5 before any reply arrives. likeComment2 gets the comment store's
            // hashCode, the same value other requests here pass as a request id.
            if (!comment.isLike()) {
                comment.setLikeCnt(comment.getLikeCnt() + 1);
                comment.setLike(true);
                CommentReplyActivity.getAdapter(activity).notifyDataSetChanged();
                View findViewById = view.findViewById(R.id.comment_like_img);
                if (findViewById != null) {
                    findViewById.setActivated(true);
                }
                CommentReplyActivity.getRequester(activity).likeComment2(CommentReplyActivity.getCommentStore(activity).hashCode(), commentWrapper.getComment().getId());
                return;
            }
            // When the comment is already liked, the steps run in reverse: the count drops by one
            // and the flag is cleared before dislikeComment2 is sent.
            comment.setLikeCnt(comment.getLikeCnt() - 1);
            comment.setLike(false);
            CommentReplyActivity.getAdapter(activity).notifyDataSetChanged();
            View likeImage = view.findViewById(R.id.comment_like_img);
            if (likeImage != null) {
                likeImage.setActivated(false);
            }
            CommentApi requester = CommentReplyActivity.getRequester(activity);
            // the store hash is computed but not passed on when unliking
            CommentReplyActivity.getCommentStore(activity).hashCode();
            requester.dislikeComment2(commentWrapper.getComment().getId());
        }
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        final CommentWrapper commentWrapper = CommentReplyActivity.getComments(activity).get(position);
        CommentReplyActivity.setDraftReply(activity, commentWrapper.getFromUserProfile().getUserid());
        // The hint changes only when the nickname is non-empty; otherwise the previous hint
        // remains.
        if (!TextUtils.isEmpty(commentWrapper.getFromUserProfile().getNickname())) {
            activity.commentEditText.setHint(activity.getString(R.string.comment_hint_to_author, new Object[]{commentWrapper.getFromUserProfile().getNickname()}));
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.commentEditText, 0);
    }
}
