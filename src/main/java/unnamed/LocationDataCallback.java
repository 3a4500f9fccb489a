/*
 * Handles the result of loading locations for a LocationView. On success it checks the entry whose
 * uid matches the view's current location, appends the list to the view, and tells the adapter
 * whether another page can follow. On failure it stops the adapter's load-more. In mode 2 it also
 * replaces the view's children with a centred empty view that has no button.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.EmptyView;
import com.zendelia.android.biz.publishvideo.model.LocationModel;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

import java.util.List;

public final class LocationDataCallback implements LocationListCallback {

    final LocationView locationView;

    public LocationDataCallback(LocationView view) {
        locationView = view;
    }

    @Override
    public final void onLoaded(List<LocationModel.Location> locations) {
        // Matching is by uid against the view's current location, and it runs before the items are
        // added, so a matching row is already checked when it is first bound.
        for (LocationModel.Location item : locations) {
            if (item.getUid().equals(LocationView.getCurrentLocation(locationView))) {
                item.setCheck(true);
            }
        }
        LocationView.addLocations(locationView, locations);
        // An empty "after" value on the presenter means no next page, so load-more ends; otherwise
        // the current load is marked complete and another can be requested.
        if (AppUtils.isEmpty(LocationView.getPresenter(locationView).after))
            LocationView.getAdapter(locationView).loadMoreEnd();
        else
            LocationView.getAdapter(locationView).loadMoreComplete();
    }

    @Override
    public final void onLoadFailed() {
        LocationView.getAdapter(locationView).loadMoreFail();
        //模式为2时请求失败显示emptyview
        if (LocationView.getMode(locationView) == 2) {
            EmptyView emptyView = new EmptyView(BaseApplication.getContext());
            emptyView.setData(R.drawable.nearby_no_location_img, R.string.location_failed);
            emptyView.button.setVisibility(View.GONE);
            locationView.removeAllViews();
            locationView.setGravity(Gravity.CENTER);
            locationView.addView(emptyView);
        }
    }
}
