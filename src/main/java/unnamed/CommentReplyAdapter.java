/*
 * Binds reply rows for a comment thread. Each CommentWrapper supplies the sender's name, avatar
 * and the comment text, and the text gets a colored target nickname in front when the reply is
 * aimed at a user. The first row is styled apart from the rest, with like controls, a larger
 * avatar, a white background and no divider, while later rows hide the like controls and show a
 * divider. Clicks on the avatar and like views are registered on the holder so the adapter's
 * item-child click listener receives them.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentWrapper;

import java.util.List;

public final class CommentReplyAdapter extends BaseQuickAdapter<CommentWrapper, BaseViewHolder> {
    @Override
    protected final void convert(BaseViewHolder helper, CommentWrapper item) {
        RelativeLayout.LayoutParams layoutParams;
        CommentWrapper bean = item;
        Comment comment = bean.getComment();
        helper.setText(R.id.user_name_txt, bean.getFromUserProfile().getNickname());
        // A missing target profile or an empty target user id means a plain reply, which is shown
        // as the bare content.
        if (bean.getToUserProfile() == null || TextUtils.isEmpty(bean.getToUserProfile().getUserid())) {
            helper.setText(R.id.comment_txt, comment.getContent());
        } else {
            Spannable replyBuilder = new SpannableString((mContext.getString(R.string.replies_zero) + " " + bean.getToUserProfile().getNickname() + "：") + comment.getContent());
            // The color span runs from index 2 up to, but not including, nickname length + 3. For
            // a 4-character nickname that colors indices 2 to 6. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            replyBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_5c7ea3)), 2, bean.getToUserProfile().getNickname().length() + 3, 33);
            helper.setText(R.id.comment_txt, replyBuilder);
        }
        helper.addOnClickListener(R.id.avatar_img);
        ImageView avatar = (ImageView) helper.getView(R.id.avatar_img);
        // -2 is LayoutParams.WRAP_CONTENT, but each branch below overwrites both sizes with fixed
        // pixel values.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        helper.setText(R.id.comment_time_txt, TimeFormatter.formatTimeAgo(mContext, comment.getDatetime()));
        helper.setVisible(R.id.reply_only_display_on_bottom, false);
        // Rows are styled by adapter position, so one holder can switch between the two looks when
        // it is recycled. Each branch sets visibility, avatar size, margins, background and
        // divider, so nothing from the holder's previous row carries over.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.comment_like_num_txt, String.valueOf(comment.getLikeCnt()));
            helper.addOnClickListener(R.id.comment_like_img);
            helper.addOnClickListener(R.id.comment_like_num_txt);
            helper.setVisible(R.id.comment_like_img, true);
            helper.setVisible(R.id.comment_like_num_txt, true);
            ImageView commentLike = (ImageView) helper.getView(R.id.comment_like_img);
            if (commentLike != null) {
                commentLike.setActivated(comment.isLike());
            }
            helper.setTextColor(R.id.comment_like_num_txt, mContext.getResources().getColor(comment.isLike() ? R.color.color_ff9600 : R.color.default_text_dark));
            layoutParams = layoutParams2;
            layoutParams2.height = 99;
            layoutParams.width = 99;
            layoutParams.setMargins(0, 35, 42, 30);
            avatar.setLayoutParams(layoutParams);
            helper.setBackgroundRes(R.id.comment_layout, R.color.color_ffffff);
            helper.setVisible(R.id.divider, false);
        } else {
            helper.setVisible(R.id.comment_like_img, false);
            helper.setVisible(R.id.comment_like_num_txt, false);
            layoutParams = layoutParams2;
            layoutParams2.height = 89;
            layoutParams.width = 89;
            layoutParams.setMargins(5, 35, 47, 20);
            avatar.setLayoutParams(layoutParams);
            helper.setBackgroundRes(R.id.comment_layout, R.color.transparent);
            helper.setVisible(R.id.divider, true);
        }
        helper.addOnClickListener(R.id.avatar_view);
        // Sex 0 gets the female placeholder. Any other value gets the male one.
        if (bean.getFromUserProfile().getSex() == 0) {
            ImageLoader2.loadCircleImageWithPlaceholder(mContext, bean.getFromUserProfile().getHeadurl(), (ImageView) helper.getView(R.id.avatar_img), R.drawable.default_photo_no_login_female);
        } else {
            ImageLoader2.loadCircleImageWithPlaceholder(mContext, bean.getFromUserProfile().getHeadurl(), (ImageView) helper.getView(R.id.avatar_img), R.drawable.default_photo_no_login_male);
        }
    }

    public CommentReplyAdapter(List data) {
        super(R.layout.reply_comment_item_view, data);
    }
}
