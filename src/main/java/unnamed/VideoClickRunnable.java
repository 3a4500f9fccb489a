/*
 * Opens the tapped home video. It takes the adapter item at the given position, records that
 * position as the fragment's last one, stamps it and a fixed sub-category label onto the video,
 * and hands the video with the tapped view to VideoNavigator.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.video.model.Video;

public final class VideoClickRunnable implements Runnable {

    public VideoClickRunnable(final HomePageFragment fragment, final int position, final View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final HomePageFragment fragment;
    final int position;
    final View view;

    @Override
    public void run() {
        // getItem can return null for a bad position, which would fail on the next use of v.
        final Video v = HomePageFragment.getAdapter(fragment).getItem(position);

        HomePageFragment.setLastPosition(fragment, position);
        v.setPosition(position);
        v.setSubCategory("热门");

        VideoNavigator.openVideo(fragment.getActivity(), this.view, v);
    }
}
