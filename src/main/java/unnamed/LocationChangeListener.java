/*
 * Handles each AMap location fix for LocationHelper. It queues a stop of the client and hands the
 * raw fix to the helper's callback. On a successful fix, it saves the coordinates and address only
 * when RefreshTimeUtils reports the WRITE_LOCATION_TIME slot as due.
 */
package unnamed;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

final class LocationChangeListener implements AMapLocationListener {
    final LocationHelper owner;
    LocationChangeListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        // Queued before anything else, so the client is stopped after every fix, including fixes
        // that carry an error.
        TaskExecutor.execute(new StopLocationTask(owner));
        if (owner.callback != null) {
            // The callback also receives failed fixes, so it has to check getErrorCode itself.
            owner.callback.onLocation(location);
        }
        if (location.getErrorCode() == 0) {
            if (RefreshTimeUtils.isRefreshDue("WRITE_LOCATION_TIME", 5)) {
                // The time is recorded before the save task is queued, so a save that fails still
                // counts as the write for this period.
                RefreshTimeUtils.saveRefreshTime("WRITE_LOCATION_TIME");
                float latitude = (float) location.getLatitude();
                float longitude = (float) location.getLongitude();
                // region joins the six address parts with no separator. A null part appears as the
                // text null, because that is how %s formats null.
                String region = String.format("%s%s%s%s%s%s", location.getCountry(), location.getProvince(), location.getCity(), location.getDistrict(), location.getStreet(), location.getStreetNum());
                String country = location.getCountry();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                TaskExecutor.execute(new LocationSaveTask(latitude, longitude, country, province, city, district, region));
                LogUtils.printf(LocationHelper.TAG, "latitude:%s,longitude:%s,region:%s,accuracy:%s", Float.valueOf(latitude), Float.valueOf(longitude), region, Float.valueOf(location.getAccuracy()));
                return;
            }
            return;
        }
        LogUtils.print(LocationHelper.TAG, "location change error : " + location.getErrorCode() + ", error info" + location.getErrorInfo());
    }
}
