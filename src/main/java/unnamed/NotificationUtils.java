/*
 * Clears a pushed notification by its message id through MiPushClient, and ignores a null or empty
 * id.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class NotificationUtils {
  public static void clearNotification(String messageId) {
    if (!AppUtils.isEmpty(messageId)) {
      String messageIds = "";
      MiPushClient.clearNotification(BaseApplication.getContext(), messageId, messageIds);
    }
  }
}
