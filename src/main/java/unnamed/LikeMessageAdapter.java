/*
 * Binds each LikeMessage to a message_item_like row. The row shows the liker's circle avatar and
 * nickname when a profile is present, a fixed like text, a relative time and, when there is a
 * video, its cover. Only the avatar is registered as a child click target, so only avatar taps
 * reach the adapter's child-click listener.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.message.model.LikeMessage;

import java.util.List;

/**
 * Like messages. A tap on the avatar opens the liker's page, a tap on the row plays the video.
 */
public final class LikeMessageAdapter extends BaseQuickAdapter<LikeMessage, BaseViewHolder> {

    public LikeMessageAdapter(List<LikeMessage> data) {
        super(R.layout.message_item_like, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeMessage item) {
        User user = item.getUserProfile();
        if (user != null) {
            // An empty head URL shows the default photo without starting a request.
            ImageLoader2.loadCircleImageWithPlaceholder(mContext, user.getHeadurl(),
                    (ImageView) helper.getView(R.id.avatar_img), R.drawable.default_photo_no_login_no_sex_img);
            helper.setText(R.id.nickname, user.getNickname());
        }
        helper.setText(R.id.content_text, mContext.getString(R.string.msgwallet_like_text));
        helper.setText(R.id.time_text, TimeFormatter.formatTimeAgo(mContext, item.getDatetime()));
        if (item.getVideo() != null) {
            Glide.with(mContext).load(item.getVideo().getCoverUrl()).centerCrop()
                    .into((ImageView) helper.getView(R.id.video_cover_img));
        }
        helper.addOnClickListener(R.id.avatar_img);
    }
}
