/*
 * Lazily created singleton wrapping an AMap location client set up for single high-accuracy fixes
 * with address data. requestLocation queues StartLocationTask on TaskExecutor. The client then
 * reports to LocationChangeListener, which queues StopLocationTask and forwards the fix to
 * callback. callback is shared public state, so whoever sets it last receives every later fix.
 */
package unnamed;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zendelia.android.base.BaseApplication;

public class LocationHelper {
    private static LocationHelper instance;
    static final String TAG = LocationHelper.class.getSimpleName();
    AMapLocationClient locationClient;
    public LocationCallback callback;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor gives it to the client.
     */
    private AMapLocationListener locationListener = new LocationChangeListener(this);
    private AMapLocationClientOption clientOption;

    public interface LocationCallback {

        void onLocation(AMapLocation aMapLocation);
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public final void requestLocation() {
        TaskExecutor.execute(new StartLocationTask(this));
    }

    public LocationHelper() {
        this.locationClient = new AMapLocationClient(BaseApplication.getContext());
        this.locationClient.setLocationListener(this.locationListener);
        this.clientOption = new AMapLocationClientOption();
        this.clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        this.clientOption.setOnceLocation(true);
        this.clientOption.setOnceLocationLatest(true);
        this.clientOption.setNeedAddress(true);
        this.locationClient.setLocationOption(this.clientOption);
    }
}
