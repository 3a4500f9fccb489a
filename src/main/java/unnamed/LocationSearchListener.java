/*
 * Handles the location picker view's callbacks on the search screen. A picked place is returned as
 * the activity result under this screen's key, back closes the screen, and the search tap is
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.zendelia.android.biz.publishvideo.model.LocationModel;
import com.zendelia.android.biz.publishvideo.ui.LocationSearchActivity;
import com.zendelia.android.biz.publishvideo.widget.LocationView;

public final class LocationSearchListener implements LocationView.PositionCheckListener {
    final LocationSearchActivity activity;

    public LocationSearchListener(LocationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChecked(LocationModel.Location location) {
        Intent intent = new Intent();
        if (location != null) {
            intent.putExtra(LocationSearchActivity.keyData, location);
        }

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }

    @Override
    public final void onBackClick() {
        // On API 21 and up, finishAfterTransition lets an exit transition run before the screen
        // closes; older versions simply finish.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityCompat.finishAfterTransition(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Search taps do nothing on this screen.
     */
    @Override
    public final void onSearchClick() {
    }

}
