/*
 * Binds User items to rows of the follow layout. Each row shows the avatar, the nickname and
 * either the bio or, when it is empty, the fans and video counts. A new-fans marker appears on
 * rows up to newFansPosition, and the divider margin depends on position.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;

import java.util.List;

public final class FollowAdapter extends BaseQuickAdapter {
    /**
     * Adapter positions up to and including this value show the new-fans image. Its default is 0,
     * and then only position 0 shows the marker.
     */
    private int newFansPosition;
    private int dataCount;

    public FollowAdapter(List list) {
        super(R.layout.personal_follow_item, list);
    }

    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        User user = (User)item;
        CircleImageView avatarView = (CircleImageView)holder.getView(R.id.photo);
        AvatarLoader.loadAvatar(this.mContext, user, false, avatarView);
        holder.setText(R.id.nickname, user.getNickname());
        holder.setText(R.id.user_text, user.getUsertext().trim());
        if(AppUtils.isEmpty(user.getUsertext())) {
            // Visibility 8 is View.GONE and 0 is View.VISIBLE, the same switch FansTagAdapter
            // makes with named constants.
            holder.getView(R.id.user_text).setVisibility(8);
            holder.getView(R.id.layout_num).setVisibility(0);
        }
        else {
            holder.getView(R.id.user_text).setVisibility(0);
            holder.getView(R.id.layout_num).setVisibility(8);
        }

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
        ImageView newFansImage = (ImageView)holder.getView(R.id.new_fans_img);
        // With newFansPosition 2, positions 0 to 2 show the marker and position 3 onward hides it.
        if(holder.getAdapterPosition() > this.newFansPosition) {
            newFansImage.setVisibility(8);
        }
        else {
            newFansImage.setVisibility(0);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.getView(R.id.bottom_line).getLayoutParams();
        // As in FansTagAdapter, a row gets zero margin only when its adapter position equals the
        // data size; other rows are inset by 18 dp.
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
