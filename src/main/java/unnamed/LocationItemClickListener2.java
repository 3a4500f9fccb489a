/*
 * On a row click, stores the clicked position as the LocationView's checked position and, if a
 * check listener is set, hands it the location in that row.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.publishvideo.model.LocationModel;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

public final class LocationItemClickListener2 extends OnItemClickListener {

    final LocationView locationView;

    public LocationItemClickListener2(LocationView locationView) {
        this.locationView = locationView;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        LocationView.setCheckedPosition(locationView, position);
        if (LocationView.getCheckListener(locationView) != null) {
            // The location is read through the stored checked position rather than the position
            // argument, so it uses whatever setCheckedPosition left stored.
            LocationView.getCheckListener(locationView).onLocationChecked(
                    (LocationModel.Location) LocationView.getAdapter(locationView).getData().get(LocationView.getCheckedPosition(locationView)));
        }
    }
}
