/*
 * Binds User rows for search results. Each row gets an avatar with a placeholder chosen by sex, a
 * nickname, and either the user text or the counts block, never both. It also gets follower and
 * video counts and a follow button styled by follow state, hidden on the current user's own row.
 * The divider is indented on every row except the last, and follow button taps are registered as
 * child clicks.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;

import java.util.List;

public final class UserListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public UserListAdapter(List<User> datas) {
        super(R.layout.search_recycleview_item, datas);
    }

    @Override
    protected final void convert(BaseViewHolder baseViewHolder, User o) {
        User item = (User) o;
        /**设置圆形图像**/
        CircleImageView photoUrl = (CircleImageView) baseViewHolder.getView(R.id.photo);
        // Sex 0 takes the female placeholder; any other value takes the male one.
        if (item.getSex() == 0) {
            ImageLoader2.loadCircleImageWithPlaceholder(mContext, item.getHeadurl(), photoUrl, R.drawable.default_photo_no_login_female);
        } else {
            ImageLoader2.loadCircleImageWithPlaceholder(mContext, item.getHeadurl(), photoUrl, R.drawable.default_photo_no_login_male);
        }
        baseViewHolder.setText(R.id.nickname, item.getNickname());
        // Usertext must not be null, since trim() is called on it.
        baseViewHolder.setText(R.id.user_text, item.getUsertext().trim());
        /**判断usertext是否为空，为空隐藏usertext,展示作品横版信息，否则隐藏作品*/
        if (AppUtils.isEmpty(item.getUsertext())) {
            baseViewHolder.getView(R.id.user_text).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.layout_num).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.user_text).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.layout_num).setVisibility(View.GONE);
        }
        StringBuilder builder = new StringBuilder();
        /**展示粉丝数目**/
        builder.append(mContext.getString(R.string.personal_fans_num_text)).append(" ").append(NumberFormatUtils.formatCount(item.getFans()));
        baseViewHolder.setText(R.id.fans_num, builder);
        // Emptied so the same builder makes the videos label.
        builder.delete(0, builder.length());
        /**展示作品数目**/
        builder.append(mContext.getString(R.string.personal_produce_num_text)).append(" ").append(NumberFormatUtils.formatCount(item.getVideos()));
        baseViewHolder.setText(R.id.videos, builder);
        TextView followBtnText = (TextView) baseViewHolder.getView(R.id.follow_btn);
        /**
         * 关注按钮逻辑处理
         */
        if (item.isFollow()) {
            // A followed user gets the unfollow image and an unfollowed one the follow image.
            followBtnText.setBackgroundResource(R.drawable.search_unfollow_img);
        } else {
            followBtnText.setBackgroundResource(R.drawable.search_follow_img);
        }
        // The user's own row hides the follow button. getCurrentUserId must not be null.
        if (UserManager.getCurrentUserId().equals(item.getUserid())) {
            followBtnText.setVisibility(View.GONE);
        } else {
            followBtnText.setVisibility(View.VISIBLE);
        }
        View lineView = baseViewHolder.getView(R.id.bottom_line);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // The last row's divider runs full width; others start 18 dp in, converted to pixels by
        // DensityUtils2.
        if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(DensityUtils2.dpToPx(18f), 0, 0, 0);
        }
        // Follow taps arrive as child clicks, separate from taps on the row.
        baseViewHolder.addOnClickListener(R.id.follow_btn);
    }
}
