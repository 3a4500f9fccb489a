/*
 * Shows progress as a system notification with a custom layout under the fixed id 3. The first
 * update builds the notification and its RemoteViews. Later updates rewrite the same RemoteViews
 * and re-post the stored Notification. clear cancels id 3 and drops both references, so the next
 * update builds a new one; start does nothing.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;

final class NotificationProgressListener implements ProgressListener {

    private Context context;
    private NotificationManager notificationManager;

    /**
     * Either reference counts as a posted notification; update sets both together and clear nulls
     * both together.
     */
    private boolean hasNotification() {
        return notification != null || progressView != null;
    }

    private Notification notification;
    private RemoteViews progressView;

    public NotificationProgressListener() {
        context = BaseApplication.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public final void clear() {
        if (hasNotification()) {
            // This id must match the one used by notify in update, or the shown notification would
            // not be removed.
            notificationManager.cancel(3);
            progressView = null;
            notification = null;
        }
    }

    @Override
    public final void start() {
    }

    @Override
    public final void update(String title, int totalProgress, String size, String duration) {
        if (!hasNotification()) {
            Notification.Builder builder = new Notification.Builder(context);
            //设置通知标题
            builder.setContentTitle(title);
            //通知的总进度
            builder.setContentText(totalProgress + "%");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            //添加自定义进度条
            progressView = new RemoteViews(context.getPackageName(), R.layout.publish_notification_progress);
            progressView.setTextViewText(R.id.title, title);
            progressView.setTextViewText(R.id.progress_text, totalProgress + "%");
            progressView.setTextViewText(R.id.text_size, size);
            progressView.setTextViewText(R.id.text_duration, duration);
            // Max 100 with a determinate bar, so totalProgress is read as a percentage; 45 fills
            // 45 of 100 and the text reads "45%".
            progressView.setProgressBar(R.id.progress, 100, totalProgress, false);
            notification = builder.build();
            notification.contentView = progressView;
            notification.tickerText = title;
            // FLAG_NO_CLEAR stops the user from dismissing it while progress runs, so it stays
            // until clear cancels it.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notificationManager.notify(3, notification);

        } else {
            //刷新总进度条
            progressView.setProgressBar(R.id.progress, 100, totalProgress, false);
            progressView.setTextViewText(R.id.progress_text, totalProgress + "%");
            progressView.setTextViewText(R.id.title, title);
            progressView.setTextViewText(R.id.text_size, size);
            progressView.setTextViewText(R.id.text_duration, duration);
            // Re-posting the same Notification under id 3 redraws it with the changed views
            // instead of adding a second notification.
            notificationManager.notify(3, notification);
        }
    }
}
