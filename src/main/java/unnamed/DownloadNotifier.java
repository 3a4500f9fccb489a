/*
 * Turns UpgradeManager's download callbacks into a single notification slot. onProgress replaces
 * it with an ongoing progress bar, onFinished replaces it with a tappable result, and onReset
 * removes it. Every post and the cancel use the NotificationHelper singleton's manager and one id,
 * so each new state overwrites the last one rather than stacking up. The finished notification's
 * tap target depends on the outcome: on success it opens the package installer view of the APK
 * file, and on failure it opens RetryActivity with the download URL.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.upgrade.download.RetryActivity;

import java.io.File;

/**
 * UpgradeManager's own listener: shows the APK download in the notification bar. A finished
 * download's notification installs it, a failed one's retries it (RetryActivity).
 */
public final class DownloadNotifier implements UpgradeListener {
    /**
     * All three callbacks use this id. If one of them used a different id, an old progress bar
     * would stay on screen next to the result.
     */
    private static final int NOTIFY_ID = 4;

    private NotificationHelper helper() {
        return NotificationHelper.getInstance(BaseApplication.getContext());
    }

    private Notification.Builder builder(Context context, int titleRes) {
        return new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(titleRes))
                .setWhen(System.currentTimeMillis());
    }

    @Override
    public final void onReset() {
        helper().notificationManager.cancel(NOTIFY_ID);
    }

    @Override
    public final void onProgress(int progress) {
        Context context = helper().context;
        // Max 100 matches the percent passed in: 37 draws the bar at 37 of 100 with the text
        // "37%". Ongoing keeps the user from swiping the notification away while the download
        // runs.
        Notification notification = builder(context, R.string.upgrade_notify_downloading)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true)
                .build();
        helper().notificationManager.notify(NOTIFY_ID, notification);
    }

    @Override
    public final void onFinished(boolean succeed, String downloadUrl, String apkPath) {
        Context context = helper().context;
        Intent intent;
        int titleRes;
        if (succeed) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            titleRes = R.string.upgrade_notify_finished;
        } else {
            intent = RetryActivity.createIntent(downloadUrl);
            titleRes = R.string.upgrade_notify_failed;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // contents, so the latest finish decides which APK or URL a tap opens. Auto-cancel removes
        // the notification once it is tapped.
        Notification notification = builder(context, titleRes)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        helper().notificationManager.notify(NOTIFY_ID, notification);
    }
}
