/*
 * Turns counts and timestamps into display strings: a scaled count, a relative age, a date label
 * for today or yesterday, a week-or-month label and a one-hour check. The units differ:
 * formatTimeAgo and formatWeekOrMonth take milliseconds, while formatDate and isWithinHour take
 * seconds.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.zendelia.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class TimeFormatter {

    public static String formatCount(Context context, long n) {
        long num2 = context.getResources().getInteger(R.integer.numberal2);
        // At or above the integer resource numberal2, the count is divided by it with integer
        // division, so a count of 2.7 times the threshold shows 2. Below it, the plain number is
        // returned.
        if (n >= num2) {
            return context.getString(R.string.numberal2, (n / num2));
        } else {
            return String.valueOf(n);
        }
    }

    // months count as four weeks, years as twelve such months
    public static String formatTimeAgo(Context context, long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        Resources res = context.getResources();
        // A time in the future gives a negative diff and lands in the just-now case. For example,
        // a 90-minute diff shows 1 in the hour string.
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.time_in_justnow);
        } else if (diff < DateUtils.HOUR_IN_MILLIS) {
            return res.getString(R.string.time_in_minute, (int) (diff / DateUtils.MINUTE_IN_MILLIS));
        } else if (diff < DateUtils.DAY_IN_MILLIS) {
            return res.getString(R.string.time_in_hour, (int) (diff / DateUtils.HOUR_IN_MILLIS));
        } else if (diff < DateUtils.WEEK_IN_MILLIS) {
            return res.getString(R.string.time_in_day, (int) (diff / DateUtils.DAY_IN_MILLIS));
        } else if (diff < 2419200000L) {
            return res.getString(R.string.time_in_week, (int) (diff / DateUtils.WEEK_IN_MILLIS));
        } else if (diff < 29030400000L) {
            return res.getString(R.string.time_in_month, (int) (diff / 2419200000L));
        } else {
            return res.getString(R.string.time_in_year, (int) (diff / 29030400000L));
        }
    }

    public static String formatDate(long startTime) {
        long getCurrentTime = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = format.format(new java.util.Date(new Long(getCurrentTime)));
        // Yesterday is now minus 24 hours, and both days are compared as yyyy-MM-dd strings in the
        // default time zone.
        long time = getCurrentTime - 24 * 60 * 60 * 1000;
        String yesterday = format.format(new java.util.Date(new Long(time)));

        String starttime = format.format(new java.util.Date((startTime) * 1000));
        if (currentTime.equals(starttime)) {
            return "今天";
        } else if (yesterday.equals(starttime)) {
            return "昨天";
        }

        return starttime;
    }

    /**
     * Unlike formatDate, startTime is in milliseconds. The week label applies only when startTime
     * lies within the 7 days before now; otherwise the year and month are returned.
     */
    public static String formatWeekOrMonth(long startTime) {
        long getCurrentTime = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = format.format(new java.util.Date(new Long(getCurrentTime)));
        try {
            // Formatting then parsing drops the milliseconds of now. A future startTime gives a
            // negative difference and also gets the week label.
            long cT = format.parse(currentTime).getTime();
            if (cT - startTime < 7 * 24 * 60 * 60 * 1000) {
                return "本周";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return new SimpleDateFormat("yyyy年MM月").format(new java.util.Date(startTime));
    }

    public static boolean isWithinHour(long startTime) {
        // Seconds are converted to milliseconds, and future times also count as within the hour.
        return (System.currentTimeMillis()) - (startTime * 1000) < 3600 * 1000;
    }

}
