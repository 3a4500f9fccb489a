/*
 * Gathers device, screen and app facts for the rest of the app: screen size and density, status
 * bar height, version code and name, device and locale strings, storage state and installed
 * packages. Most methods take the application context from BaseApplication instead of a parameter.
 * getDeviceId uses the telephony id when READ_PHONE_STATE is granted and otherwise falls back to
 * getUniqueId, a locally built UUID persisted in default preferences so later calls return the
 * same value. getPhoneUsers reads the phone's contact numbers into PhoneUser objects.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.search.model.PhoneUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactUtils {
    private static final String TAG = ContactUtils.class.getSimpleName();

    /**
     * Get current screen width of device runs on.
     */
    public static int getScreenWidth() {
        // The default display's metrics are read fresh on each call; nothing is cached, so a
        // rotation shows up in the next result.
        WindowManager wm = (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Get current screen height of device runs on.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Get height of status bar.
     *
     * @param context android context
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            Resources res = context.getResources();
            // Looks up the framework's own status_bar_height dimen by name; if the lookup or size
            // read throws, the catch falls back to 18 dp converted to pixels.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            statusHeight = res.getDimensionPixelSize(resourceId);
            new StringBuilder("Status height:").append(statusHeight);
        } catch (Exception e) {
            statusHeight = DensityUtils2.dpToPx(18.0F);
            e.getMessage();
        }
        return statusHeight;
    }

    /**
     * Get app version code.
     */
    public static int getVersionCode() {
        // Returns 0 if the package manager cannot find this app's own package.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = BaseApplication.getContext().getPackageManager().getPackageInfo(BaseApplication
                    .getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The version name is a constant rather than read from the package; getSubtitle and the
     * fallback in CloudSettings.markUpdateIgnored both use it.
     */
    public static String getVersionName() {
        return "1.6.7";
    }

    /**
     * Get device id.
     */
    public static String getDeviceId() {
        String deviceId = "";
        String[] perm = {Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(BaseApplication.getContext(), perm)) {
            new StringBuilder("has permission :").append(EasyPermissions.hasPermissions(BaseApplication.getContext(),
                    perm));
            TelephonyManager tm = (TelephonyManager) BaseApplication.getContext().getSystemService(Context
                    .TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // The telephony id can be null or empty, in which case the persisted generated id is
            // used, just as when the permission is missing.
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = getUniqueId();
            }
        } else {
            deviceId = getUniqueId();
        }
        return deviceId;
    }

    /**
     * Get the end product name of the device hardware
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Get current system version.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get user's current locales.
     */
    public static String getLocaleString() {
        // Produces language-country, for example en-US; it is empty when the configuration has no
        // locale, and ends in a bare dash, as in en-, when the locale has no country.
        Locale locale = BaseApplication.getContext().getResources().getConfiguration().locale;
        StringBuilder sb = new StringBuilder("");
        if (locale != null) {
            sb.append(locale.getLanguage()).append("-").append(locale.getCountry());
        }
        return sb.toString();
    }

    /**
     * Get android id.
     */
    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings
                .Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * Get android unique id
     */

    public static String getUniqueId() {
        // Generated once and then read back from default preferences, so the id stays the same
        // until app data is cleared.
        String uniqueId = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "unique_android_id", "");
        if (uniqueId == null || uniqueId.length() == 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("xiang_kan_unique_prefix");
            // Each build field adds the last digit of its length, so MODEL of length 13 adds 3;
            // the prefix plus these seven digits is hashed into the UUID's high bits and the
            // serial's hash fills the low bits.
            builder.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).append(Build.CPU_ABI.length() %
                    10).append(Build.DEVICE.length() % 10).append(Build.MANUFACTURER.length() % 10).append(Build.MODEL
                    .length() % 10).append(Build.PRODUCT.length() % 10);
            String serial = Build.SERIAL;
            uniqueId = new UUID(builder.toString().hashCode(), serial.hashCode()).toString();
            SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "unique_android_id", uniqueId);
        }
        return uniqueId;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageMountedReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves packageInfo null and
            // yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static List<PhoneUser> getPhoneUsers(Context context) {
        List<PhoneUser> phoneUserList = new ArrayList<>();
        try {
            //得到ContentResolver对象
            ContentResolver cr = context.getContentResolver();
            // Queries every phone-number row, so a contact with several numbers yields one
            // PhoneUser per number. An error on one row is caught inside the loop and skips only
            // that row, while a failing query or null cursor is caught outside and returns
            // whatever was collected.
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    String contactName = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));         //取得联系人姓名
                    String number = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));  //取得电话号码
                    String times = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED)); //联系次数
                    String lastTime = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED));    //最后联系时间
                    if (!AppUtils.isEmpty(contactName) && !AppUtils.isEmpty(number)) {
                        PhoneUser user = new PhoneUser();
                        user.name = contactName;
                        // Only plain spaces are removed; other separators such as dashes stay in
                        // the stored number.
                        user.mobile = number.replaceAll(" ", "");
                        user.times = times;
                        user.lastTime = lastTime;
                        phoneUserList.add(user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneUserList;
    }

    public static float getDensity() {
        // Uses the system resources' density, independent of any application or activity
        // configuration.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The current version as shown when no upgrade is found.
     */
    public static String getSubtitle() {
        return "当前版本 " + getVersionName();
    }

    public static String getAppVersion() {
        return String.valueOf(getVersionCode());
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, against the application context.
     */
    public static boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(BaseApplication.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
