/*
 * Carries one location fix, coordinates plus address parts, and writes it to default preferences
 * when run, so it can be handed to a background executor. The values are captured as final fields
 * at construction, so each run writes exactly what was passed in.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;

public final class LocationSaveTask implements Runnable {

    final float latitude;
    final float longitude;
    final String country;
    final String province;
    final String city;
    final String district;
    final String region;

    public LocationSaveTask(
            float latitude,
            float longitude,
            String country,
            String province,
            String city,
            String district,
            String region
    ) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.region = region;
    }

    @Override
    public final void run() {
        // Each value goes under its own location_ key; the coordinates are stored as floats, so
        // they keep float precision of about seven significant digits.
        SharedPrefsUtils.putDefaultFloat(BaseApplication.getContext(), "location_latitude", latitude);
        SharedPrefsUtils.putDefaultFloat(BaseApplication.getContext(), "location_longitude", longitude);
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "location_country", country);
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "location_province", province);
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "location_city", city);
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "location_district", district);
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "location_region", region);
    }
}
