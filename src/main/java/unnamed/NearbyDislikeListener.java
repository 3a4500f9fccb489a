package unnamed;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.nearby.service.NearbyService;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;
import com.zendelia.android.biz.video.model.Video;

/**
 * Handles both buttons of the nearby dislike dialog. Each path dismisses the dialog before doing
 * anything else.
 */
public final class NearbyDislikeListener implements BottomActionView.ActionListener {
    final NearbyFragment fragment;

    public NearbyDislikeListener(NearbyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onFirstActionClick() {
        NearbyFragment.getDialog(this.fragment).dismiss();
        try {
            NearbyActionHandler presenter = NearbyFragment.getPresenter(this.fragment);
            int storeHash = NearbyFragment.getStore(this.fragment).hashCode();
            // The video is read at the position saved on long-press. A stale index throws
            // IndexOutOfBoundsException, and no request is sent.
            String videoId = ((Video) NearbyFragment.getAdapter(this.fragment).getData().get(NearbyFragment.getPosition(this.fragment))).getVideoId();
            RetrofitFactory.getInstance();
            // The request is only queued; NearbyReduceRecommentCallback gets the presenter and the
            // store hash, and nothing here waits for the result.
            RetrofitFactory.createService(NearbyService.class).reduceRecommented(videoId, 4).enqueue(new NearbyReduceRecommentCallback(presenter, storeHash));
        } catch (IndexOutOfBoundsException ignore) {
            //越界异常
        }
    }

    @Override
    public final void onSecondActionClick() {
        NearbyFragment.getDialog(this.fragment).dismiss();
    }
}
