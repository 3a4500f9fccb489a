/*
 * Runnable that opens the video at a position it captured when it was built. It tags the item with
 * that position and a fixed sub-category string, then passes the item and the captured view to
 * VideoNavigator.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.nearby.ui.NearbyFragment;
import com.zendelia.android.biz.video.model.Video;

public final class NearbyItemPreviewTask implements Runnable {
    final NearbyFragment fragment;
    final int position;
    final View itemView;

    public NearbyItemPreviewTask(NearbyFragment fragment, int position, View itemView) {
        this.fragment = fragment;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        // The index is fixed when the task is built, so if the adapter's data changes before run,
        // getItem returns whatever is at that index at run time.
        Video item = (Video) NearbyFragment.getAdapter(this.fragment).getItem(this.position);
        item.setPosition(this.position);
        item.setSubCategory("附近");
        VideoNavigator.openVideo(this.fragment.getActivity(), this.itemView, item);
    }
}
