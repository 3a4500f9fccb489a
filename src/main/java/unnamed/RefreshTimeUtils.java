/*
 * Records, for each endpoint string, when its data was last refreshed, storing millisecond
 * timestamps through SharedPrefsUtils under refresh_time_sp. It decides whether a refresh period
 * has passed, and it also pads small numbers to two digits.
 */
package unnamed;

import android.content.Context;

import com.zendelia.android.base.BaseApplication;

import java.util.Date;

public final class RefreshTimeUtils {

    /**
     * An empty endpoint is never due, and a missing saved time (-1) is always due. Otherwise a
     * refresh is due once the elapsed time reaches the period; e.g. saved at 1,000,000 with a
     * period of 60,000, it is due from 1,060,000.
     */
    public static boolean isRefreshDue(String endPoint, int refreshPeriodMsec) {
        if(endPoint.length() == 0) {
            return false;
        }
        final Context context = BaseApplication.getContext();
        final long savedTime = SharedPrefsUtils.getLong2(context,
                "refresh_time_sp", endPoint, -1L);

        if (savedTime == -1L) {
            return true;
        }

        final long now = System.currentTimeMillis();
        return (now - savedTime) >= refreshPeriodMsec;
    }

    public static void saveRefreshTime(String endPoint) {
        final Date date = new Date();
        if(endPoint == null || endPoint.length() == 0) {
            return;
        }
        final Context context = BaseApplication.getContext();
        SharedPrefsUtils.putLong2(context, "refresh_time_sp",
                endPoint, date.getTime());
    }

    /**
     * Only 0 to 9 get a leading zero: 7 gives 07, while 12 and -3 come back unchanged.
     */
    public static String padTwoDigits(int value) {
        if(value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        }
        else {
            return value + "";
        }
    }
}
