/*
 * Turns taps on the progress strip into actions for the manager, by operation type. Type 1 opens a
 * reupload dialog, type 2 opens a delete dialog for a failed attempt or hides the strip after
 * success, and type 4 reopens a failed draft. The choice goes into pendingAction and the dialog
 * into the manager, so PublishActionHandler can act on the confirmation and dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.publishvideo.ui.PublishProgress;
import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

final class PublishProgressCallback implements PublishProgress.ProgressListener {
    final PublishManager owner;

    PublishProgressCallback(PublishManager manager) {
        owner = manager;
    }

    @Override
    public final void onOperation(int type) {
        // Nothing happens, for any type, once the activity has been released.
        Activity activity = owner.activityRef.get();
        if (activity != null) {
            Intent intent;
            // Types other than 1, 2 and 4 are ignored.
            switch (type) {
                case 1:
                    owner.pendingAction = 1;
                    // Type 1 opens the retry dialog whatever the current status is.
                    owner.dialog = BottomDialogs.createBottomDialog(activity, R.string.publish_reupload, 0, owner.actionListener);
                    break;
                case 2:
                    if (owner.status == -1) {
                        owner.pendingAction = 2;
                        owner.dialog = BottomDialogs.createBottomDialog(activity, R.string.publish_delete_video, 0, owner.actionListener);
                    } else if (owner.status != 1 && owner.status == 0) {
                        owner.progressView.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // Reopening applies only to a failed attempt with saved info. If the first
                    // encoding step is needed but unfinished, the editor gets the source again;
                    // otherwise the publish screen opens with the saved info as a serializable
                    // extra.
                    if (owner.videoInfo != null && owner.status == -1) {
                        if (owner.videoInfo.needNexEncode() && !owner.videoInfo.nexEncodeCompleted()) {
                            Activity mainActivity = owner.activityRef.get();

                            if (mainActivity != null) {
                                intent = new Intent(mainActivity, VideoEditorActivity.class);
                                intent.putExtra("video_path", owner.videoInfo.getSourcePath());
                                intent.putExtra("video_from_local", owner.videoInfo.getVideoSource());
                                mainActivity.startActivity(intent);
                            }
                        } else {
                            Activity mainActivity = owner.activityRef.get();

                            if (mainActivity != null) {
                                intent = new Intent(mainActivity, PublishVideoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("publish_video_info", owner.videoInfo);
                                intent.putExtras(bundle);
                                mainActivity.startActivity(intent);
                            }
                        }
                    }
                    break;
            }
        }

    }

}
