/*
 * Thin wrappers around the MiPush client: registerPush registers the application context with
 * fixed app credentials, while enablePush and disablePush switch delivery on or off for the given
 * context.
 */
package unnamed;

import android.content.Context;

import com.zendelia.android.base.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();

    public static void registerPush() {
        MiPushClient.registerPush(BaseApplication.getContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    public static void enablePush(Context context) {
        MiPushClient.enablePush(context);
    }

    public static void disablePush(Context context) {
        MiPushClient.disablePush(context);
    }
}
