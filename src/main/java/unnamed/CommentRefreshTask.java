/*
 * Fetches the next page of comment messages: it disables the fragment's swipe refresh, then asks
 * the presenter to load from the fragment's current cursor.
 */
package unnamed;

import com.zendelia.android.biz.message.ui.CommentFragment;

public final class CommentRefreshTask implements Runnable {
    final CommentFragment fragment;

    public CommentRefreshTask(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.swipeRefreshLayout.setEnabled(false);
        CommentFragment.getPresenter(fragment).loadMessages(CommentFragment.getCursor(fragment));
    }
}
