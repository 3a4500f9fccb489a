// Stand-in for the Xiaomi MiPush SDK's MiPushClient (the SDK is not served). It keeps what the
// app asks for (registration, account, on/off) and never delivers a push by itself;
// clearNotification cancels the app's shown notifications whose title or text holds the given
// text, since the app passes visible text there.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

public class MiPushClient {
    public static String appId;
    public static String userAccount;
    public static boolean enabled = true;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }

    public static void setUserAccount(Context context, String account, String category) {
        userAccount = account;
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        if (TextUtils.equals(userAccount, account)) {
            userAccount = null;
        }
    }

    public static void enablePush(Context context) {
        enabled = true;
    }

    public static void disablePush(Context context) {
        enabled = false;
    }

    public static void clearNotification(Context context, String text, String ids) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || TextUtils.isEmpty(text)) {
            return;
        }
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            CharSequence title = shown.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence body = shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
            if ((title != null && title.toString().contains(text)) || (body != null && body.toString().contains(text))) {
                manager.cancel(shown.getTag(), shown.getId());
            }
        }
    }
}
