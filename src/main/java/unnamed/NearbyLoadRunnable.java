/*
 * Loads the next page of nearby videos. It disables the fragment's swipe layout first, then queues
 * a request for 20 videos after the fragment's saved cursor, with NearbyLoadMoreCallback reporting
 * back to the presenter.
 */
package unnamed;

import com.zendelia.android.biz.nearby.service.NearbyService;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;

public final class NearbyLoadRunnable implements Runnable {
    final NearbyFragment fragment;

    public NearbyLoadRunnable(NearbyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.swipeToLoadLayout.setEnabled(false);
        NearbyActionHandler presenter = NearbyFragment.getPresenter(this.fragment);
        String afterCursor = NearbyFragment.getAfterCursor(this.fragment);
        NearbyLoadMoreCallback callback = new NearbyLoadMoreCallback(presenter);
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(NearbyService.class).getNearByVideos(20, afterCursor).enqueue(callback);
    }
}
