/*
 * Reports whether the device has a connected network, using the system ConnectivityManager.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendelia.android.base.BaseApplication;

public final class NetworkUtils {

  public static NetworkInfo getActiveNetworkInfo2() {
    ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getActiveNetworkInfo();
  }

  public static boolean isNetworkConnected() {
    NetworkInfo netInfo = getActiveNetworkInfo2();
    // With no active network the info is null, which counts as not connected.
    return netInfo != null && netInfo.isConnected();
  }
}
