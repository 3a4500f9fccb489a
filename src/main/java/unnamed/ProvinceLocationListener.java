/*
 * Receives an AMap location result for ProvinceFragment and shows it as the current location. On
 * success it copies province, city and district into the fragment's region array. Only when all
 * three are present does it mark the location as selected and show the joined address; otherwise
 * the fail text is shown.
 */
package unnamed;

import com.amap.api.location.AMapLocation;
import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.ProvinceFragment;

public final class ProvinceLocationListener implements LocationHelper.LocationCallback {
    final ProvinceFragment provinceFragment;

    public ProvinceLocationListener(ProvinceFragment provinceFragment) {
        this.provinceFragment = provinceFragment;
    }

    @Override // unnamed.LocationHelper.LocationCallback
    public final void onLocation(AMapLocation aMapLocation) {
        // An error code of 0 is the only success case. Any other code skips the array and shows
        // the fail text.
        if (aMapLocation.getErrorCode() == 0) {
            ProvinceFragment.getRegionNames(this.provinceFragment)[0] = aMapLocation.getProvince();
            ProvinceFragment.getRegionNames(this.provinceFragment)[1] = aMapLocation.getCity();
            ProvinceFragment.getRegionNames(this.provinceFragment)[2] = aMapLocation.getDistrict();
            new StringBuilder("locations = ").append(ProvinceFragment.getRegionNames(this.provinceFragment)[0]).append(ProvinceFragment.getRegionNames(this.provinceFragment)[1]).append(ProvinceFragment.getRegionNames(this.provinceFragment)[2]);
            // One empty part is enough to fail, for example a result with a province and a city
            // but no district. The array still keeps the partial values written above.
            if (AppUtils.isEmpty(ProvinceFragment.getRegionNames(this.provinceFragment)[0]) || AppUtils.isEmpty(ProvinceFragment.getRegionNames(this.provinceFragment)[1]) || AppUtils.isEmpty(ProvinceFragment.getRegionNames(this.provinceFragment)[2])) {
                this.provinceFragment.mNowLocation.setText(this.provinceFragment.getString(R.string.personal_location_fail_text));
                return;
            }
            // The selected flag is set only on this path, so a failed or partial lookup leaves its
            // previous value unchanged.
            ProvinceFragment.setLocationSelected(this.provinceFragment, true);
            this.provinceFragment.mNowLocation.setText(LocationRepository.getInstance().joinAddress(ProvinceFragment.getRegionNames(this.provinceFragment)[0], ProvinceFragment.getRegionNames(this.provinceFragment)[1], ProvinceFragment.getRegionNames(this.provinceFragment)[2]));
            new StringBuilder("mIsLocationSuccess = ").append(ProvinceFragment.isLocationSelected(this.provinceFragment));
            return;
        }
        this.provinceFragment.mNowLocation.setText(this.provinceFragment.getString(R.string.personal_location_fail_text));
    }
}
