/*
 * Handles the location picker view's callbacks for the location screen. Picking a place returns it
 * to the caller as the activity result, back closes the screen, and search opens the search
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zendelia.android.biz.publishvideo.model.LocationModel;
import com.zendelia.android.biz.publishvideo.ui.LocationActivity;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

public final class LocationActivityListener implements LocationView.PositionCheckListener {
    final LocationActivity activity;

    public LocationActivityListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChecked(LocationModel.Location location) {
        Intent intent = new Intent();
        // A null choice still finishes with RESULT_OK, but the result intent has no location
        // extra.
        if (location != null) {
            intent.putExtra(LocationActivity.keyData, location);
        }

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }

    @Override
    public final void onBackClick() {
        activity.finish();
    }

    @Override
    public final void onSearchClick() {
        LocationActivity.startLocationSearch(activity);
    }

}
