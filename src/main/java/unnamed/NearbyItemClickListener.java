/*
 * Item listener for the nearby list. A tap passes the position and the tapped view to the
 * fragment's runItemTask. A long press first runs the base handling and records the position. For
 * a logged-in user it then opens a bottom dialog built with the fragment's action listener.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;

public final class NearbyItemClickListener extends OnItemClickListener {
    final NearbyFragment fragment;

    public NearbyItemClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        NearbyFragment.runItemTask(this.fragment, position, view);
    }

    @Override
    public final void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemLongClick(baseQuickAdapter, view, position);
        // The position is stored before the login check, so it is updated even when a logged-out
        // user gets no dialog.
        NearbyFragment.setPosition(this.fragment, position);
        if (UserManager.getInstance().isLoggedIn()) {
            NearbyFragment.setDialog(this.fragment, BottomDialogs.createBottomDialog(this.fragment.mActivity, R.string.reduce_recomment_this_video_text, 0, NearbyFragment.getActionListener(this.fragment)));
        }
    }
}
