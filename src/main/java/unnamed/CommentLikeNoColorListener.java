/*
 * Toggles a comment's like state the same way as the coloured listener: it updates the count and
 * flag locally, sends the like or unlike request, then refreshes the holder. It never changes the
 * count text's colour; only the number and the icon's activated state change. The position
 * captured at construction must still index a CommentSection in the activity's list when the click
 * arrives.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentSection;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentLikeNoColorListener implements View.OnClickListener {
    final VideoPlayActivity.CommentAdapter adapter;
    final int position;
    final VideoPlayActivity.CommentAdapter.CommentViewHolder holder;

    public CommentLikeNoColorListener(final VideoPlayActivity.CommentAdapter adapter,
            final int position, final VideoPlayActivity.CommentAdapter
                                        .CommentViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        CommentSection section = (CommentSection) VideoPlayActivity.getCommentSections(adapter.activity)
                                     .get(position);
        Comment comment = section.t.getComment();
        // When the comment is not yet liked, the count rises by one and the like request is sent.
        // Otherwise the count drops by one and only the id goes with the unlike request.
        if (!comment.isLike()) {
            comment.setLikeCnt(comment.getLikeCnt() + 1);
            comment.setLike(true);
            VideoPlayActivity.getCommentAction(adapter.activity)
                .likeComment2(
                    VideoPlayActivity.getCommentStore(adapter.activity).hashCode(),
                    section.t.getComment().getId());
            holder.likeCountText.setText(String.valueOf(comment.getLikeCnt()));
            // The activated state on the icon is the only visual cue of the like, because no
            // colour is applied.
            holder.likeIcon.setActivated(true);
        } else {
            comment.setLikeCnt(comment.getLikeCnt() - 1);
            comment.setLike(false);
            final CommentApi commentAction = VideoPlayActivity.getCommentAction(adapter.activity);
            VideoPlayActivity.getCommentStore(adapter.activity).hashCode();
            commentAction.dislikeComment2(section.t.getComment().getId());
            holder.likeCountText.setText(String.valueOf(comment.getLikeCnt()));
            holder.likeIcon.setActivated(false);
        }
    }
}
