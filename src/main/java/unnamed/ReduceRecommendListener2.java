/*
 * Handles the two buttons of the reduce-recommendation dialog for a HomePageFragment. Both dismiss
 * the dialog. The first also takes the video at the fragment's stored remove position and sends an
 * asynchronous reduce request for it, and a callback built with the video loader and the store's
 * hash code handles the response.
 */
package unnamed;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.home.service.HomeService;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.video.model.Video;

public final class ReduceRecommendListener2 implements BottomActionView.ActionListener {

    public ReduceRecommendListener2(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final HomePageFragment fragment;


    @Override
    public void onFirstActionClick() {
        HomePageFragment.getDialog(fragment).dismiss();
        try {
            final HomeVideoLoader loader = HomePageFragment.getVideoLoader(fragment);
            final HomeVideoStore store = HomePageFragment.getStore(fragment);
            // A stale or out-of-range position throws IndexOutOfBoundsException here, which is
            // caught, so no request is sent.
            final Video video = HomePageFragment.getAdapter(fragment).getData().get(HomePageFragment.getRemovePosition(fragment));
            HomeService homeService = RetrofitFactory
                    .getInstance()
                    .createService(HomeService.class);

            homeService.reduceRecommented(video.getVideoId(),4).enqueue(new HomeReduceRecommentCallback(
                    loader, store.hashCode()));
        } catch (IndexOutOfBoundsException ignore) {
            //越界异常
        }
    }

    @Override
    public void onSecondActionClick() {
        HomePageFragment.getDialog(fragment).dismiss();
    }

}
