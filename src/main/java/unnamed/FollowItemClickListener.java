/*
 * Handles clicks on follow-feed rows. A tap goes to the fragment's item action. A long press
 * records the row and, for a logged-in user, shows a bottom dialog.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.follow.ui.FollowFragment;

public final class FollowItemClickListener extends OnItemClickListener {
    final FollowFragment fragment;

    public FollowItemClickListener(FollowFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        FollowFragment.postItemAction(fragment, position, view);
    }

    @Override
    public final void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemLongClick(baseQuickAdapter, view, position);
        // The position is saved even when the user is not logged in;
        // ReduceRecommendListener.onFirstActionClick later reads it to find the video id.
        FollowFragment.setReducePosition(fragment, position);
        if (UserManager.getInstance().isLoggedIn()) {
            FollowFragment.setMainDialog(fragment, BottomDialogs.createBottomDialog(fragment.mActivity, R.string.reduce_recomment_this_video_text, 0, FollowFragment.getActionListener(fragment)));
        }
    }
}
