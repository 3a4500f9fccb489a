/*
 * Handles taps on the current-location row of the province picker. If a location is already
 * selected and yields exactly three region names, they are written to the hosting region activity
 * as province, city and district. If it yields anything else, the row shows a failure text. If no
 * location is selected yet, the row shows a locating text and a new lookup is started.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.ProvinceFragment;
import com.zendelia.android.biz.personal.ui.RegionActivity;

public final class ProvinceFragmentClickListener implements View.OnClickListener {
    final ProvinceFragment fragment;

    public ProvinceFragmentClickListener(ProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_now_location:
                if (ProvinceFragment.isLocationSelected(fragment)) {
                    if (ProvinceFragment.getRegionNames(fragment) != null
                            && ProvinceFragment.getRegionNames(fragment).length == 3) {
                        // The fragment must be hosted by RegionActivity, otherwise the cast throws
                        // ClassCastException.
                        RegionActivity regionActivity = (RegionActivity) fragment.getActivity();
                        regionActivity.province = ProvinceFragment.getRegionNames(fragment)[0];
                        regionActivity.city = ProvinceFragment.getRegionNames(fragment)[1];
                        // Province and city are assigned before saveDistrict runs, so both are in
                        // place when it is called.
                        regionActivity.saveDistrict(
                                ProvinceFragment.getRegionNames(fragment)[2]);
                    } else {
                        fragment.mNowLocation.setText(fragment.getString(
                                R.string.personal_location_fail_text));
                    }
                } else {
                    // The locating text is set before relocate starts, so the row shows progress
                    // while the lookup runs.
                    fragment.mNowLocation.setText(fragment.getString(
                            R.string.personal_locationing_text));
                    ProvinceFragment.relocate(fragment);
                }
                break;
        }
    }
}
