package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.video.model.Video;

import java.util.List;

/**
 * Comment and reply messages: who wrote what on which video. A tap on a row plays the video.
 */
public final class CommentAdapter extends BaseQuickAdapter<CommentWrapper, BaseViewHolder> {

    public CommentAdapter(List<CommentWrapper> data) {
        super(R.layout.message_item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentWrapper item) {
        User from = item.getFromUserProfile();
        Comment comment = item.getComment();
        Video video = item.getVideoDetails();
        helper.addOnClickListener(R.id.avatar_img).addOnClickListener(R.id.video_cover_img);
        if (from != null) {
            ImageLoader2.loadCircleImageWithPlaceholder(mContext, from.getHeadurl(),
                    (ImageView) helper.getView(R.id.avatar_img), R.drawable.default_photo_no_login_no_sex_img);
            helper.setText(R.id.nickname, from.getNickname());
        }
        if (comment != null) {
            boolean reply = !AppUtils.isEmpty(comment.getReplyId());
            helper.setText(R.id.content_text, mContext.getString(reply ? R.string.msgwallet_reply_text
                    : R.string.msgwallet_comment_text) + comment.getContent());
            helper.setText(R.id.time_text, TimeFormatter.formatTimeAgo(mContext, comment.getDatetime()));
        }
        if (video != null) {
            Glide.with(mContext).load(video.getCoverUrl()).centerCrop().into((ImageView) helper.getView(R.id.video_cover_img));
        }
    }
}
