/*
 * Handles taps on the add-comment button of the video play screen. It chooses among four outcomes:
 * login, a video_deleted notice, a reply, or a new comment. The activity's state is read through
 * VideoPlayActivity static accessors. A non-null comment wrapper takes priority over a reply
 * target, and with neither the text is posted as a new comment.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class AddCommentClickListener implements View.OnClickListener {

    final VideoPlayActivity activity;

    public AddCommentClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_comment_btn:
                UserManager session = UserManager.getInstance();
                // Signed-out users are sent to login for a result with request code 2, and nothing
                // is posted.
                if (session.isLoggedIn()) {
                    if (VideoPlayActivity.getVideo(activity) != null) {
                        //判断是添加评论,还是回复
                        String.valueOf(VideoPlayActivity.getCommentWrapper(activity) == null);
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
                        // A null video is treated as a deleted one, so only the video_deleted
                        // message is shown.
                        activity.showErrorCroutonAlt(R.string.video_deleted);
                    }
                } else {
                    LoginLauncher.launchForResult(activity, 2);
                }
                break;
            default:
                break;
        }
    }
}
