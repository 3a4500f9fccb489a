/*
 * Builds the context strings that EventLogger.resolveValue substitutes for the "Common Info" and
 * "Device Info" keys. The location part is read from three default shared preferences, and each
 * blank one is replaced by UNKNOWN. The network part joins the carrier name from TelephonyManager
 * with a coarse connection class taken from ConnectivityManager. Both methods read live system
 * state on every call; the class holds nothing but a fixed name table.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zendelia.android.base.BaseApplication;

final class ClientInfo {
    /**
     * Maps the internal network class codes 0 to 4 to the labels used in the output; code 0 is the
     * fallback.
     */
    private static final SparseArray<String> networkNames;

    static {
        networkNames = new SparseArray();
        networkNames.put(0, "UNKNOWN");
        networkNames.put(1, "WIFI");
        networkNames.put(2, "2G");
        networkNames.put(3, "3G");
        networkNames.put(4, "4G");
    }

    /**
     * Returns "country-province-city|operator|network". Example: country CN, an empty province and
     * city Foo, on Wi-Fi, give "CN-UNKNOWN-Foo|<operator name>|WIFI".
     */
    static String getLocationAndNetwork() {
        String networkName;
        Context applicationContext = BaseApplication.getContext();
        String country = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "location_country", "");
        String province = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "location_province", "");
        String city = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "location_city", "");
        if (TextUtils.isEmpty(country)) {
            country = "UNKNOWN";
        }
        // From here on, province holds the growing location string rather than the province alone.
        country = country + "-";
        if (TextUtils.isEmpty(province)) {
            province = "UNKNOWN";
        }
        province = country + province + "-";
        if (TextUtils.isEmpty(city)) {
            city = "UNKNOWN";
        }
        province = province + city;
        TelephonyManager telephony = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperatorName = telephony.getNetworkOperatorName();
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Stays 0, which maps to UNKNOWN, when there is no connected network or its type is
        // neither Wi-Fi nor mobile.
        int networkType = 0;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                networkType = 1;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // Mobile radio types are grouped into 2G, 3G and 4G classes; any type not listed
                // here stays UNKNOWN.
                switch (telephony.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = 4;
                        break;
                    default:
                        break;
                }
            }
        }
        networkName = networkNames.get(networkType);
        // Falls back to entry 0 for a code with no table entry, though every code assigned above,
        // 0 to 4, has one.
        if (TextUtils.isEmpty(networkName)) {
            networkName = networkNames.get(0);
        }
        return province + "|" + networkOperatorName + "|" + networkName;
    }

    static String getDeviceInfo() {
        // Returns the device model, the SDK string and the release, separated by pipes.
        return Build.MODEL + "|" + Build.VERSION.SDK + "|" + Build.VERSION.RELEASE;
    }
}
