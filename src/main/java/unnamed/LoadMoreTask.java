/*
 * Disables the notice fragment's refresh layout, then asks its NoticePresenter to load the next
 * list page from the fragment's after-token.
 */
package unnamed;

import com.zendelia.android.biz.message.ui.NoticeFragment;

public final class LoadMoreTask implements Runnable {
    final NoticeFragment fragment;

    public LoadMoreTask(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshLayout.setEnabled(false);
        NoticePresenter presenter = NoticeFragment.getPresenter(fragment);
        presenter.loadLikeList(NoticeFragment.getAfterToken(fragment));
    }
}
