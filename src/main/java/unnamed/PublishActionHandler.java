/*
 * Carries out the choice confirmed in the manager's bottom dialog, as stored in pendingAction: 2
 * deletes the stored draft and hides the progress strip, and 1 retries the publish. If a retry's
 * first encoding step is unfinished, the user is sent back to the video editor instead. Otherwise
 * the retry marks publishing, starts the progress display, clears the draft and restarts the
 * publish service with the saved video info.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;

final class PublishActionHandler implements BottomActionView.ActionListener {
    final PublishManager owner;

    PublishActionHandler(PublishManager manager) {
        owner = manager;
    }

    @Override
    public final void onFirstActionClick() {
        // With no saved video info there is nothing to delete or retry, and the dialog stays open.
        if (owner.videoInfo == null) {
            return;
        }
        int fromLocal;
        int publish;
        Activity mainActivity;
        Intent intent;
        if (owner.pendingAction == 2) {
            new StringBuilder("deleteVideo ::: ").append(owner.videoInfo.getSourcePath());
            // The draft row is removed off the main thread.
            TaskExecutor.execute(new DraftClearTask(owner));

            owner.progressView.setVisibility(View.GONE);
            // Clearing the service flag means a manager built later resets its progress display
            // instead of starting it.
            PublishLogicService.IS_PUBLISHING = false;
        } else if (owner.pendingAction == 1) {
            // The first encode step is needed but not done, so the editor is reopened with the
            // source path and origin rather than starting the service; the dialog is dismissed
            // either way.
            if (owner.videoInfo.needNexEncode() && !owner.videoInfo.nexEncodeCompleted()) {
                mainActivity = owner.activityRef.get();

                if (mainActivity != null) {
                    intent = new Intent(mainActivity, VideoEditorActivity.class);
                    intent.putExtra("video_path", owner.videoInfo.getSourcePath());
                    intent.putExtra("video_from_local", owner.videoInfo.getVideoSource());
                    mainActivity.startActivity(intent);
                }

                owner.dialog.dismiss();

                return;
            }

            mainActivity = owner.activityRef.get();

            // If the activity is gone, the retry is dropped and the dialog is left open.
            if (mainActivity == null) {
                return;
            }

            PublishManager.publishing = true;
            // The strip's status follows the new try (encoding), so a tap no longer reopens the draft.
            owner.updateStatus(1);

            fromLocal = 0;

            // Total time is divided by 1000 to whole seconds for formatDuration; for example,
            // 125400 becomes 125, shown as 02:05.
            publish = (int) (owner.videoInfo.getTotalTime() / 1000L);
            owner.progressDisplay.start();

            owner.progressView.setVisibility(View.GONE);

            TaskExecutor.execute(new DraftClearTask(owner));

            // The service receives the saved info and the upload_try_again flag in the intent.
            intent = new Intent(mainActivity, PublishLogicService.class);
            intent.putExtra("publish_video_info", owner.videoInfo);
            intent.putExtra("upload_try_again", true);
            mainActivity.startService(intent);

            // The first progress line names the stage that runs next and passes its index: 0 for
            // the first encoder, 1 for the second and 2 for upload. These are the same indices the
            // status receiver uses for its progress updates.
            String phase;
            if (owner.videoInfo.needNexEncode() && !owner.videoInfo.nexEncodeCompleted()) {
                phase = mainActivity.getString(R.string.publish_encoding_progress);
                fromLocal = 0;
            } else if (owner.videoInfo.needKsyEncode() && !owner.videoInfo.ksyEncodeCompleted()) {
                phase = mainActivity.getString(R.string.publish_encoding_progress);
                fromLocal = 1;
            } else {
                phase = mainActivity.getString(R.string.publish_percentage);
                fromLocal = 2;
            }

            // Progress and size start at 0, and the duration shows the seconds computed above.
            owner.progressDisplay.update(phase, "0", "0MB", String.valueOf(owner.formatDuration(publish)), fromLocal);
        }

        // Reached after a delete or a started retry; any other pendingAction only closes the
        // dialog.
        owner.dialog.dismiss();
    }

    /**
     * The second dialog action has no effect.
     */
    @Override
    public final void onSecondActionClick() {
    }

}
