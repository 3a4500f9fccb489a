/*
 * Connects a LocationView's search bar to its presenter. Submitting the edit text clears the
 * adapter's list and loads locations for the typed keyword. Cancel forwards a back click to the
 * check listener when one is set.
 */
package unnamed;

import com.zendelia.android.base.view.CustomSearchView;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

public final class LocationSearchListener2 implements CustomSearchView.SearchListener {

    final LocationView locationView;

    public LocationSearchListener2(LocationView view) {
        locationView = view;
    }

    @Override
    public final void onEditClick() {
        String keyword = ((CustomSearchView) LocationView.getSearchBar(locationView)).mSearchEdittext.getText().toString();
        // Clearing first makes the new keyword's results replace the shown list instead of
        // extending it.
        LocationView.getAdapter(locationView).getData().clear();
        LocationView.getPresenter(locationView).loadLocations(keyword);
    }

    @Override
    public final void onTextChanged() {
    }

    @Override
    public final void onCancelClick() {
        if (LocationView.getCheckListener(locationView) != null) {
            LocationView.getCheckListener(locationView).onBackClick();
        }
    }
}
