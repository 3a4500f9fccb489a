/*
 * Handles taps and long presses on items in the home page's list for a HomePageFragment. A tap at
 * a valid index into the adapter's data posts a publish task for that position and view. A long
 * press records the position for removal and, for a logged-in user only, creates a bottom dialog
 * whose actions go to the fragment's action listener.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.home.ui.HomePageFragment;

import java.util.List;

public final class HomeItemClickListener extends OnItemClickListener {

    public HomeItemClickListener(final HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final HomePageFragment fragment;


    @Override
    public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

        final List list = HomePageFragment.getAdapter(fragment).getData();
        if (ListUtil.isValidIndex(list, position)) {
            HomePageFragment.postPublishTask(fragment, position, view);
        }

    }

    @Override
    public void onItemLongClick(final BaseQuickAdapter adapter, final View view, final int position) {
        super.onItemLongClick(adapter, view, position);
        // The position is recorded even when logged out.
        HomePageFragment.setRemovePosition(fragment, position);
        if (UserManager.getInstance().isLoggedIn()) {
            HomePageFragment.setDialog(fragment, BottomDialogs.createBottomDialog(fragment.mActivity, R.string.reduce_recomment_this_video_text,
                    0, HomePageFragment.getActionListener(fragment)));

        }
    }

}
