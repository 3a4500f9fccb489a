/*
 * Binds FansTag items to rows of the fans layout, one user per row, through BaseQuickAdapter's
 * convert hook. Each row loads the avatar, nickname and bio, shows fans and video counts in place
 * of an empty bio, and sets the divider's left margin by position.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.model.FansTag;

import java.util.List;

public final class FansTagAdapter extends BaseQuickAdapter {
    public int fansTagCount;
    /**
     * Size of the list after the last setNewData.
     */
    private int dataCount;

    public FansTagAdapter(List list) {
        super(R.layout.personal_fans_item, list);
    }

    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        // Each item must be a FansTag with a non-null user. The bio is trimmed before the empty
        // check, so it must not be null either.
        User user = ((FansTag)item).getUser();
        CircleImageView avatarView = (CircleImageView)holder.getView(R.id.photo);
        AvatarLoader.loadAvatar(this.mContext, user, false, avatarView);
        holder.setText(R.id.nickname, user.getNickname());
        holder.setText(R.id.user_text, user.getUsertext().trim());
        // The bio and the count line share one slot. An empty bio shows the counts instead.
        if(AppUtils.isEmpty(user.getUsertext())) {
            holder.getView(R.id.user_text).setVisibility(View.GONE);
            holder.getView(R.id.layout_num).setVisibility(View.VISIBLE);
        }
        else {
            holder.getView(R.id.user_text).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_num).setVisibility(View.GONE);
        }

        // One builder serves both count labels. It is cleared after the fans text so the video
        // text, a label, a space and the formatted count, starts from an empty buffer.
        StringBuilder builder = new StringBuilder();
        builder.append(this.mContext.getString(R.string.personal_fans_num_text));
        builder.append(" ");
        builder.append(NumberFormatUtils.formatCount(user.getFans()));
        holder.setText(R.id.fans_num, builder);
        builder.delete(0, builder.length());
        builder.append(this.mContext.getString(R.string.personal_produce_num_text));
        builder.append(" ");
        builder.append(NumberFormatUtils.formatCount(user.getVideos()));
        holder.setText(R.id.video_num, builder);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.getView(R.id.bottom_line).getLayoutParams();
        // The position is compared with the data size, not size minus one. With 5 items, only a
        // holder at adapter position 5 gets zero margin; the others get an 18 dp inset.
        if(holder.getAdapterPosition() == this.getData().size()) {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        else {
            layoutParams.setMargins(DensityUtils2.dpToPx(18f), 0, 0, 0);
        }

    }

    @Override
    public final void setNewData(List list) {
        super.setNewData(list);
        this.dataCount = this.getData().size();
    }
}
