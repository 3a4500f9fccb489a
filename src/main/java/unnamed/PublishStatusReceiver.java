/*
 * Applies the publish service's local broadcasts to the manager's shared state and progress strip.
 * A start hides the strip and sets the encoding status, and cancel clears drafts. Success clears
 * the saved info and the draft, then opens the result dialog or defers it. Each of the three
 * failure actions reloads the first draft and shows it as failed. Progress actions update the
 * display at most once every 300 ms. Nothing is done once the activity has been released.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;

import java.util.List;

final class PublishStatusReceiver extends BroadcastReceiver {
    final PublishManager owner;

    PublishStatusReceiver(PublishManager manager) {
        owner = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Activity activity = owner.activityRef.get();
        if (activity != null) {
            String action = intent.getAction();
            List<PublishLocalVideoInfo> drafts;
            // A new attempt hides the failed strip and marks publishing, so encode progress
            // broadcasts are shown again.
            if (action.equals("action_publish_video")) {
                owner.progressView.setVisibility(View.GONE);
                PublishManager.publishing = true;
                owner.updateStatus(1);

                owner.progressDisplay.start();
            } else if (action.equals("action_cancel_publish_video")) {
                // Cancelling clears the draft on a background thread and resets the display, but
                // leaves publishing and the status as they are.
                TaskExecutor.execute(new DraftClearRunnable(owner));

                owner.progressDisplay.reset();
            } else if (action.equals("upload_video_success")) {
                PublishManager.publishing = false;
                // Once videoInfo is dropped, a later retry or reopen tap finds nothing to resend.
                owner.videoInfo = null;

                owner.progressDisplay.reset();

                TaskExecutor.execute(new DraftClearTask(owner));

                // With no counted activities, the dialog is not opened and pendingReload is set
                // instead.
                boolean resumed = BaseApplication.getInstance().activityCount != 0;
                if (resumed) {
                    PublishManager.startPublishDialog(activity);
                } else {
                    owner.pendingReload = true;
                }
            } else if (!action.equals("upload_video_failed") && !action.equals("encode_nex_failed") && !action.equals("encode_ksy_failed")) {
                String text;
                if (action.equals("upload_video_progress")) {
                    // Updates within 300 ms of the last one shown are dropped; for example, with
                    // updates at t=1000 and t=1200, only the first shows. All three progress kinds
                    // share this timestamp.
                    if (System.currentTimeMillis() - owner.lastProgressTime >= 300L) {
                        owner.lastProgressTime = System.currentTimeMillis();
                        int progress = intent.getIntExtra("progress", 0);
                        int duration = intent.getIntExtra("total_time", 0);
                        // The size extra is divided by 1000 twice for the MB label; for example,
                        // 2500000.0 gives 2.5MB.
                        float size = intent.getFloatExtra("size", 0.0F) / 1000.0F / 1000.0F;
                        text = activity.getString(R.string.publish_percentage);
                        owner.progressDisplay.update(text, progress + "", size + "MB", String.valueOf(owner.formatDuration(duration)), 2);
                    }
                } else if (action.equals("encode_ksy_progress")) {
                    // Unlike upload progress, encoding progress is shown only while publishing is
                    // set, and without size or duration; the final argument is stage index 1.
                    if (PublishManager.publishing && System.currentTimeMillis() - owner.lastProgressTime >= 300L) {
                        owner.lastProgressTime = System.currentTimeMillis();
                        int progress = intent.getIntExtra("progress", 0);
                        int statusText = R.string.publish_encoding_progress;
                        text = activity.getString(statusText);
                        owner.progressDisplay.update(text, progress + "", "0MB", "00:00", 1);
                    }
                } else if (action.equals("encode_nex_failed_progress") && PublishManager.publishing && System.currentTimeMillis() - owner.lastProgressTime >= 300L) {
                    owner.lastProgressTime = System.currentTimeMillis();
                    int progress = intent.getIntExtra("progress", 0);
                    int statusText = R.string.publish_encoding_progress;
                    text = activity.getString(statusText);
                    owner.progressDisplay.update(text, progress + "", "0MB", "00:00", 0);
                }
            } else {
                // Any failure ends publishing and reloads the first saved draft; with no draft
                // row, the strip stays as it is.
                PublishManager.publishing = false;

                drafts = PublishDraftDao.getInstance(context).loadDrafts();
                if (drafts.size() > 0) {
                    owner.videoInfo = drafts.get(0);
                    owner.updateStatus(-1);

                    // The encoded file is shown only if it exists on disk; otherwise the source
                    // file is shown.
                    owner.showPreview(FileUtil.fileExists(owner.videoInfo.getNexEncodePath()) ? owner.videoInfo.getNexEncodePath() : owner.videoInfo.getSourcePath(), -1);

                    owner.progressDisplay.reset();
                }
            }
        }
    }

}
