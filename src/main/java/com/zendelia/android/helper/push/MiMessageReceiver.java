/*
 * Handles callbacks from the push SDK and turns them into app state. Pass-through messages may
 * post a local notification and update the unread counters in CloudSettings. Arrived notifications
 * update the logged-in user's like and comment counts. Clicks are logged to preferences and then
 * handed to PushMessageHandler, and a successful register result stores the registration id. Each
 * callback works only from the message it receives plus shared preferences and UserManager; mRegId
 * is the only state kept between calls.
 */
package com.zendelia.android.helper.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.login.model.User;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import unnamed.CloudSettings;
import unnamed.ImiuiUris;
import unnamed.NotificationHelper;
import unnamed.PushMessageHandler;
import unnamed.SharedPrefsUtils;
import unnamed.UserManager;

public class MiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private static final String TAG = MiMessageReceiver.class.getSimpleName();


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        new StringBuilder("onReceivePassThroughMessage is called. ").append(message.toString());

        String title = message.getTitle();
        // Only titled messages get a local notification. showNotification checks the title again
        // and also requires extras.
        if (!TextUtils.isEmpty(title)) {
            showNotification(context, message);
        }
        Map<String, String> extras = message.getExtra();
        // The counters are applied whether or not a notification was shown. newCommentCnts is
        // stored as the raw string, while the other two go through Integer.valueOf, which throws
        // NumberFormatException on non-numeric text such as "5a".
        if (null != extras && 0 < extras.size()) {
            String newCommentCnts = extras.get("newCommentCnts");
            String newInfoCnts = extras.get("newInfoCnts");
            String newBeLikeCnts = extras.get("newBeLikeCnts");
            if (newCommentCnts != null) CloudSettings.setNewCommentCount(context, newCommentCnts);
            if (newInfoCnts != null) CloudSettings.setNewInfoCount(context, Integer.valueOf(newInfoCnts));
            if (newBeLikeCnts != null) CloudSettings.setNewBeLikeCount(context, Integer.valueOf(newBeLikeCnts));
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        new StringBuilder("onNotificationMessageClicked is called. ").append(message.toString());

        System.out.println(TAG + " MPushMessageClick : " + message.toString());

        String title = message.getTitle();
        // Each click overwrites the previous entry, so the key holds only the latest
        // "millis,title" pair. The entry is written even for untitled messages.
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "mi_push_click_log", System.currentTimeMillis() + "," + title);
        if (!TextUtils.isEmpty(title)) {
            PushMessageHandler.handleMessage(context, message);
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        new StringBuilder("onNotificationMessageArrived is called. ").append(message.toString());

        Map<String, String> extras = message.getExtra();
        // Any non-empty extras set the has-message flag. The counts change only when a user is
        // logged in, unlike the pass-through path, which stores the info count regardless.
        if (null != extras && 0 < extras.size()) {
            CloudSettings.setHasMessage(context, true);
            String newCommentCnts = extras.get("newCommentCnts");
            String newInfoCnts = extras.get("newInfoCnts");
            String newBeLikeCnts = extras.get("newBeLikeCnts");
            if (UserManager.getInstance().isLoggedIn()) {
                User mUser = UserManager.getInstance().getUser();
                if (newBeLikeCnts != null) mUser.setLikecnts(Integer.valueOf(newBeLikeCnts));
                if (newCommentCnts != null) mUser.setCommentcnts(Integer.valueOf(newCommentCnts));
                // The user is saved even when neither a like count nor a comment count was
                // present.
                UserManager.getInstance().saveUser(mUser, null);
                if (newInfoCnts != null) CloudSettings.setNewInfoCount(context, Integer.valueOf(newInfoCnts));
            }
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        new StringBuilder("onCommandResult is called. ").append(message.toString());
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        new StringBuilder("onReceiveRegisterResult is called. ").append(message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument carries the registration id. It is null when the list is
        // absent or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Result code 0 marks success. On any other code, the stored id is left as it was.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                new StringBuilder("register success, rgeId: ").append(mRegId);
                SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "mi_push_reg_id", mRegId);
            }
        } else {
            message.getReason();
        }
    }

    private void showNotification(Context context, MiPushMessage message) {
        // Notifications are on by default; only an explicit false under "message_switch"
        // suppresses them.
        if (SharedPrefsUtils.getDefaultBoolean(context, "message_switch", true)) {
            String title = message.getTitle();
            String content = message.getDescription();
            int notifyId = message.getNotifyId();
            if (TextUtils.isEmpty(title)) return;


            Map<String, String> extras = message.getExtra();
            // A message without extras posts nothing here, even if it has a title.
            if (null != extras && 0 < extras.size()) {
                String url = extras.get("url");
                PendingIntent contentIntent = null;
                if (url != null) {
                    Intent intent = new ImiuiUris.IntentBuilder(Uri.parse(url)).build2();
                    // NEW_TASK is needed because the receiver's context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ONE_SHOT lets the pending intent fire only once. Request code 0 is
                    // shared by every notification built on this path.
                    contentIntent = PendingIntent.getActivity(context,
                            0, intent, PendingIntent.FLAG_ONE_SHOT);
                }
                NotificationHelper helper = NotificationHelper.getInstance(context);
                // Uses the helper's context here and its notificationManager below, so the
                // notification is built and posted through the same NotificationHelper instance.
                Notification.Builder builder = new Notification.Builder(helper.context);
                builder.setContentTitle(title);
                builder.setContentText(content);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setWhen(System.currentTimeMillis());
                if (contentIntent != null) {
                    builder.setContentIntent(contentIntent);
                }
                builder.setAutoCancel(true);
                Notification notification = builder.build();
                notification.tickerText = title+":"+content;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Posting with the message's notifyId replaces any shown notification that has the
                // same id.
                helper.notificationManager.notify(notifyId, notification);
                CloudSettings.setHasMessage(context, true);
            }
        }
    }
}
