/*
 * Handles a click on a comment's like control by toggling the comment between liked and not liked.
 * The listener updates the comment object's count and flag first, then sends the like or unlike
 * request through the activity's comment action, and finally repaints the holder's count text,
 * text colour and icon. Position and holder are captured when the listener is built, so the
 * activity's section list must still hold a CommentSection at that index when the click arrives.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentSection;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentLikeListener implements View.OnClickListener {
    final VideoPlayActivity.CommentAdapter adapter;
    final int position;
    final VideoPlayActivity.CommentAdapter.CommentViewHolder holder;

    public CommentLikeListener(final VideoPlayActivity.CommentAdapter adapter,
            final int position, final VideoPlayActivity.CommentAdapter
                                   .CommentViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        // The cast assumes the section list holds CommentSection entries. An index that has gone
        // out of range since the listener was created throws here.
        CommentSection section = (CommentSection) VideoPlayActivity.getCommentSections(adapter.activity)
                                     .get(position);
        Comment comment = section.t.getComment();
        // The branch is chosen by the comment's current flag. For example, a non-liked comment
        // with 4 likes becomes liked with 5 before the request is sent.
        if (!comment.isLike()) {
            comment.setLikeCnt(comment.getLikeCnt() + 1);
            comment.setLike(true);
            // The like request takes the comment store's hashCode as its first argument, along
            // with the comment id.
            VideoPlayActivity.getCommentAction(adapter.activity)
                .likeComment2(
                    VideoPlayActivity.getCommentStore(adapter.activity).hashCode(),
                    section.t.getComment().getId());
            holder.likeCountText.setText(String.valueOf(comment.getLikeCnt()));
            // Liked counts use the highlight colour resource, and the unlike branch restores the
            // default dark text colour.
            holder.likeCountText.setTextColor(
                adapter.activity.getResources().getColor(R.color.color_ff9600));
            holder.likeIcon.setActivated(true);
        } else {
            // Unliking lowers the count by one and sends only the comment id.
            comment.setLikeCnt(comment.getLikeCnt() - 1);
            comment.setLike(false);
            final CommentApi commentAction = VideoPlayActivity.getCommentAction(adapter.activity);
            VideoPlayActivity.getCommentStore(adapter.activity).hashCode();
            commentAction.dislikeComment2(section.t.getComment().getId());
            holder.likeCountText.setText(String.valueOf(comment.getLikeCnt()));
            holder.likeCountText.setTextColor(
                adapter.activity.getResources().getColor(R.color.default_text_dark));
            holder.likeIcon.setActivated(false);
        }
    }
}
