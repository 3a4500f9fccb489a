/*
 * Disables the fragment's refresh layout, then asks the presenter to load the next page of likes
 * from the fragment's cursor.
 */
package unnamed;

import com.zendelia.android.biz.message.ui.LikeFragment;

public final class LikeRefreshTask implements Runnable {
    final LikeFragment fragment;

    public LikeRefreshTask(LikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshLayout.setEnabled(false);
        LikeFragment.getPresenter(fragment).loadLikes(LikeFragment.getCursor(fragment));
    }
}
