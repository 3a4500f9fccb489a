/*
 * Opens the video at one position of the follow feed and passes the row's cover image view to
 * VideoNavigator.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.follow.ui.FollowFragment;
import com.zendelia.android.biz.video.model.Video;

public final class FollowCoverTransitionRunnable implements Runnable {
    final FollowFragment fragment;
    final int position;
    final View view;

    public FollowCoverTransitionRunnable(FollowFragment followFragment, int position, View view) {
        fragment = followFragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void run() {
        Video video = FollowFragment.getAdapter(fragment).getItem(position);
        // Relies on the row's tag being its BaseViewHolder, which VideoFollowAdapter.convert sets.
        BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag();
        // The position and a fixed sub-category label are written into the list's own Video item
        // before navigating.
        video.setPosition(position);
        video.setSubCategory("关注");
        VideoNavigator.openVideo(fragment.getActivity(), baseViewHolder.getView(R.id.cover_image_view), video);
    }
}
