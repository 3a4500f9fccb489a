/*
 * Load-more hook for a LocationView's adapter: each request asks the view's presenter for more,
 * passing back the presenter's own position field.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

public final class LocationLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    final LocationView locationView;

    public LocationLoadMoreListener(LocationView view) {
        locationView = view;
    }

    @Override
    public final void onLoadMoreRequested() {
        LocationPresenter presenter = LocationView.getPresenter(locationView);
        presenter.requestPosition(presenter.position);
    }
}
