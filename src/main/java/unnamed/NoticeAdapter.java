package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.message.model.Notice;

import java.util.List;

/**
 * Notices: sender avatar, text, an optional picture and the time.
 */
public final class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    public NoticeAdapter(List<Notice> data) {
        super(R.layout.message_item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        ImageView avatar = helper.getView(R.id.avatar_img);
        if (item.getUser() != null) {
            ImageLoader2.loadCircleImageWithPlaceholder(mContext, item.getUser().getHeadurl(), avatar, R.mipmap.ic_launcher);
        }
        helper.setText(R.id.content_text, item.getTitle());
        helper.setText(R.id.time_text, TimeFormatter.formatTimeAgo(mContext, item.getDatetime()));
        ImageView picture = helper.getView(R.id.notice_img);
        boolean hasPicture = !TextUtils.isEmpty(item.getPicUrl());
        helper.setVisible(R.id.notice_img, hasPicture);
        if (hasPicture) {
            Glide.with(mContext).load(item.getPicUrl()).centerCrop().into(picture);
        }
    }
}
