/*
 * Runs the same decision as the add-comment button for any click on the view it is set on.
 * Signed-out users go to login, and a missing video shows video_deleted. Otherwise it replies to
 * the comment wrapper, replies to the section target, or posts a new comment, in that order of
 * priority.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class VideoPlayActionClickListener implements View.OnClickListener {

    final VideoPlayActivity activity;

    public VideoPlayActionClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserManager session = UserManager.getInstance();
        if (session.isLoggedIn()) {
            if (VideoPlayActivity.getVideo(activity) != null) {
                String.valueOf(VideoPlayActivity.getCommentWrapper(activity) == null);
                // A comment wrapper wins over a reply target; with neither set, the text goes out
                // as a new comment.
                if (VideoPlayActivity.getCommentWrapper(activity) != null) {
                    VideoPlayActivity.replyToCommentWrapper(activity);
                } else {
                    if (VideoPlayActivity.getReplyTarget(activity) == null) {
                        VideoPlayActivity.postComment(activity);
                    } else {
                        VideoPlayActivity.replyToSection(activity);
                    }
                }
            } else {
                activity.showErrorCroutonAlt(R.string.video_deleted);
            }
        } else {
            // Uses the same login request code as AddCommentClickListener.
            LoginLauncher.launchForResult(activity, 2);
        }
    }
}
