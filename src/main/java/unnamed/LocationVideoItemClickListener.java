/*
 * Forwards item clicks from the location video list's quick adapter to the activity's
 * dispatchItemClick. The clicked position and view are passed through unchanged, and the adapter
 * argument is not used.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.video.ui.LocationListVideoActivity;

public final class LocationVideoItemClickListener extends OnItemClickListener {

    final LocationListVideoActivity activity;

    public LocationVideoItemClickListener(LocationListVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        LocationListVideoActivity.dispatchItemClick(activity, position, view);
    }
}
