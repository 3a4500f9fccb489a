/*
 * Click handler for the location video list screen that opens login for a result with request code
 * 4, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.video.ui.LocationListVideoActivity;

public final class LocationListClickListener implements View.OnClickListener {

    final LocationListVideoActivity activity;

    public LocationListClickListener(LocationListVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginLauncher.launchForResult(activity, 4);
    }
}
