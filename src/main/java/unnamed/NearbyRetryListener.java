package unnamed;

import com.zendelia.android.base.view.EmptyView;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;

/**
 * Retry of the no-location view: loading again refreshes, and the refresh asks for the location
 * permission first when it is still missing.
 */
public final class NearbyRetryListener implements EmptyView.RetryListener {
    final NearbyFragment fragment;

    public NearbyRetryListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.loadVideos();
    }
}
