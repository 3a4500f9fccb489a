/*
 * Runs paged location search: loadLocations clears the paging cursor and requests the first page,
 * and requestPosition fetches a page for the query using the stored cursor. The model reports back
 * through onSuccess or onFailure, which forward to the registered view when it can still be found.
 * Each successful page stores its cursor, so a later requestPosition continues from there.
 */
package unnamed;

import com.zendelia.android.biz.publishvideo.model.LocationHttpModelImpl;
import com.zendelia.android.biz.publishvideo.model.LocationModel;

public final class LocationPresenter extends BasePresenter implements
		LocationModelCallback {
	public String position;
	/**
	 * Paging cursor: null asks for the first page; it is replaced only by a successful response.
	 */
	public String after;
	private LocationHttpModelImpl model;

	public LocationPresenter(LocationListCallback view) {
		// The view is registered with the base presenter and looked up again on each callback,
		// where the lookup may return null.
		addWeakRefObj(view);
		model = new LocationHttpModelImpl();
	}

	public final void loadLocations(String query) {
		after = null;
		requestPosition(query);
	}

	public void requestPosition(String position) {
		this.position = position;
		model.getPositionList(this.position,
				after,
				this);
	}

	private LocationListCallback getView() {
		return getUI(LocationListCallback.class);
	}

	@Override
	public final void onSuccess(LocationModel model) {
		LocationListCallback view = getView();
		// A null model or null list is reported as a failure and leaves the cursor unchanged.
		if (null == model || null == model.getList()) {
			if (null != view) view.onLoadFailed();
		} else {
			after = model.getAfter();
			if (null != view) view.onLoaded(model.getList());
		}
	}

	@Override
	public final void onFailure() {
		LocationListCallback view = getView();
		if (null != view) view.onLoadFailed();
	}
}
