/*
 * Drives the publish progress strip on a host activity. It shows any saved draft as a failed
 * attempt, listens to local broadcasts from the publish service, and turns strip taps into
 * bottom-dialog choices. The constructor wires three helpers back to this object:
 * PublishProgressCallback for strip taps, PublishActionHandler for dialog choices and
 * PublishStatusReceiver for broadcasts. They share its status, pendingAction, videoInfo, dialog
 * and lastProgressTime. The activity is held weakly, and the helpers re-read the reference and
 * test it for null before using it.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;
import com.zendelia.android.biz.publishvideo.ui.PublishDialogActivity;
import com.zendelia.android.biz.publishvideo.ui.PublishProgress;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PublishManager {
    /**
     * Static and volatile, so the receiver, the action handler and every instance see one flag;
     * encode progress broadcasts are shown only while it is true.
     */
    public static volatile boolean publishing = false;
    /**
     * These are the status codes written to status: -1 failed, 0 succeeded and 1 encoding. -2 is
     * the unset start value.
     */
    private final int statusFailed = -1;
    private final int statusSuccess = 0;
    private final int statusEncoding = 1;
    public WeakReference<Activity> activityRef;
    /**
     * Set when an upload succeeds while no activity is counted, in place of opening the result
     * dialog at that moment.
     */
    public boolean pendingReload;
    public ProgressTracker progressDisplay;
    public BroadcastReceiver receiver;
    BottomActionView.ActionListener actionListener;
    BaseDialog dialog;
    /**
     * Time of the last progress update shown; the receiver drops updates that arrive within 300 ms
     * of it.
     */
    long lastProgressTime;
    private final int progressIntervalMs = 300;
    /**
     * The dialog choice that is open: 1 retry, 2 delete, -2 none yet. The strip callback sets it
     * and the action handler reads it.
     */
    int pendingAction;
    private PublishProgress.ProgressListener progressListener;
    PublishProgress progressView;
    int status;
    PublishLocalVideoInfo videoInfo;

    public PublishManager(Activity activity, PublishProgress publishProgress) {
        status = -2;
        pendingAction = -2;
        progressDisplay = new ProgressTracker();
        progressListener = new PublishProgressCallback(this);
        actionListener = new PublishActionHandler(this);
        receiver = new PublishStatusReceiver(this);
        activityRef = new WeakReference<>(activity);
        progressView = publishProgress;
        progressView.setOnOperationListener(progressListener);

        // A saved draft means the last attempt did not finish, so the first row is shown as
        // failed.
        List<PublishLocalVideoInfo> drafts = PublishDraftDao.getInstance(activity).loadDrafts();
        if (drafts.size() > 0) {
            videoInfo = drafts.get(0);
            status = statusFailed;
            // The encoded path is chosen here whenever it is non-empty; the failure broadcast path
            // instead checks that the file exists.
            showPreview(AppUtils.isEmpty(videoInfo.getNexEncodePath()) ? videoInfo.getSourcePath() : videoInfo.getNexEncodePath(), statusFailed);
        }

        Activity mainActivity = activityRef.get();
        if (mainActivity != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mainActivity);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("upload_video_success");
            intentFilter.addAction("upload_video_failed");
            intentFilter.addAction("upload_video_progress");
            intentFilter.addAction("encode_nex_failed");
            intentFilter.addAction("encode_nex_failed_progress");
            intentFilter.addAction("encode_ksy_failed");
            intentFilter.addAction("encode_ksy_progress");
            intentFilter.addAction("action_publish_video");
            intentFilter.addAction("action_cancel_publish_video");
            // The nine actions all route to PublishStatusReceiver. Because they are registered
            // with LocalBroadcastManager, only broadcasts sent within this app reach it.
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }

        // If the service's static flag says a publish is in progress, the display resumes;
        // otherwise it starts from a reset state.
        if (PublishLogicService.IS_PUBLISHING) {
            publishing = true;
            progressDisplay.start();
        } else {
            progressDisplay.reset();
        }
    }

    /**
     * The receiver calls this on upload success while any activity is counted.
     */
    public static void startPublishDialog(Activity activity) {
        activity.startActivity(new Intent(activity, PublishDialogActivity.class));
    }

    /**
     * An empty path leaves the strip and the status untouched; otherwise progress restarts at 0
     * with the thumbnail shown and the given status applied.
     */
    void showPreview(String path, int status) {
        if (!AppUtils.isEmpty(path)) {
            progressView.setProgress(0);
            progressView.setThumbnailPath(path);
            progressView.setVisibility(View.VISIBLE);
            updateStatus(status);
        }
    }

    /**
     * If the activity is gone, neither the stored status nor the view changes. Failed shows the
     * reupload row, and success and encoding reset the strip; only failed and success set a text.
     */
    void updateStatus(int status) {
        Activity mainActivity = activityRef.get();
        if (mainActivity != null) {
            this.status = status;
            switch (status) {
                case -1:
                    progressView.setTextColor(mainActivity.getResources().getColor(R.color.color_white));
                    progressView.setText(mainActivity.getString(R.string.publish_failed));
                    progressView.mReuploadLayout.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    progressView.setTextColor(mainActivity.getResources().getColor(R.color.color_white));
                    progressView.setText(mainActivity.getString(R.string.publish_success));
                    progressView.resetState();
                    break;
                case 1:
                    progressView.setTextColor(mainActivity.getResources().getColor(R.color.color_white));
                    progressView.resetState();
                    break;
            }
        }
    }

    /**
     * Formats seconds as mm:ss under an hour and as hh:mm:ss from an hour up, capped at 99:59:59
     * once hours exceed 99; zero or negative input gives 00:00. For example, 3725 is 62 minutes,
     * so hour 1, minute 2 and second 5 give 01:02:05.
     */
    public final String formatDuration(int totalSeconds) {
        String res;
        if (totalSeconds <= 0) {
            res = "00:00";
        } else {
            int min = totalSeconds / 60;
            if (min < 60) {
                int sec = totalSeconds % 60;
                res = padZero(min) + ":" + padZero(sec);
            } else {
                int hour = min / 60;
                if (hour > 99) {
                    res = "99:59:59";
                } else {
                    min = min % 60;
                    int sec = totalSeconds - hour * 3600 - min * 60;
                    res = padZero(hour) + ":" + padZero(min) + ":" + padZero(sec);
                }
            }
        }

        return res;
    }

    /**
     * Pads 0 to 9 with a leading zero; larger or negative values are printed as they are.
     */
    private static String padZero(int i) {
        if (i >= 0 && i < 10) {
            return "0" + Integer.toString(i);
        } else {
            return "" + i;
        }
    }

}
