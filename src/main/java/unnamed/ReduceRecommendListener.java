/*
 * Handles the two buttons of the follow feed's bottom dialog. The first sends a
 * reduce-recommendation request for the long-pressed video, and the second only closes the dialog.
 */
package unnamed;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.follow.service.FollowApiService;
import com.zendelia.android.biz.follow.ui.FollowFragment;

public final class ReduceRecommendListener implements BottomActionView.ActionListener {
    final FollowFragment fragment;

    public ReduceRecommendListener(FollowFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void onFirstActionClick() {
        // The dialog is closed before the request, so it goes away even when the lookup below
        // throws.
        FollowFragment.getMainDialog(fragment).dismiss();
        try {
            VideoListRequester requester = FollowFragment.getVideoListRequest(fragment);
            int hashCode = FollowFragment.getStore(fragment).hashCode();
            // The video is found by the position saved on long-press. A stale index throws
            // IndexOutOfBoundsException, and no request is sent.
            String videoId = FollowFragment.getAdapter(fragment).getData().get(FollowFragment.getReducePosition(fragment)).getVideoId();
            final ReduceRecommentCallback callback = new ReduceRecommentCallback(requester, hashCode);
            // A fixed argument 4 is sent with the video id. The result comes back as
            // reduce_recomment events keyed by the store's hashCode, which MyVideoStore records in
            // page.
            RetrofitFactory.getInstance().createService(FollowApiService.class).reduceRecommented(videoId, 4).enqueue(callback);
        } catch (IndexOutOfBoundsException ignore) {
            //越界异常
        }
    }

    @Override
    public final void onSecondActionClick() {
        FollowFragment.getMainDialog(fragment).dismiss();
    }
}
