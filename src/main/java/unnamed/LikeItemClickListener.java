/*
 * Handles taps in the like-message list of a LikeFragment. A tap on the avatar opens the liker's
 * personal page when the item is complete, and otherwise shows a data-error toast. Taps on other
 * child views are ignored. A tap on the row goes to the fragment's playVideo together with the
 * tapped view.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.message.model.LikeMessage;
import com.zendelia.android.biz.message.ui.LikeFragment;
import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class LikeItemClickListener extends OnItemClickListener {
    final LikeFragment fragment;

    public LikeItemClickListener(LikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemChildClick(baseQuickAdapter, view, position);
        LikeMessage likeMessage = LikeFragment.getAdapter(fragment).getItem(position);
        switch (view.getId()) {
            case R.id.avatar_img:
                // An item counts as complete only if it exists, has a video and a user profile,
                // and the profile's user id is non-empty. The video is checked even though only
                // the profile is used afterwards.
                if (likeMessage == null || likeMessage.getVideo() == null ||
                        likeMessage.getUserProfile() == null ||
                        AppUtils.isEmpty(likeMessage.getUserProfile().getUserid())) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.toast_data_error), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    PersonalActivity.start(fragment.getActivity(), likeMessage.getUserProfile());
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        LikeFragment.playVideo(fragment, position, view);
    }
}
