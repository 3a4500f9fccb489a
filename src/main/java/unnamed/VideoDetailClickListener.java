/*
 * Handles clicks inside a VideoDetailView, choosing the action by view id and reading the video
 * and callback from the view at click time. The location layout opens the location video list for
 * the current video, and ids not listed are ignored. The author-page case casts the view's context
 * to Activity, so that path needs the view hosted in an Activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.home.ui.VideoDetailView;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.video.ui.LocationListVideoActivity;

public final class VideoDetailClickListener implements View.OnClickListener {

    public VideoDetailClickListener(final VideoDetailView view) {
        this.view = view;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final VideoDetailView view;

    @Override
    public void onClick(final View v) {
        // Avatar and content open the author's page. Like and comment are forwarded only when a
        // callback is set.
        switch (v.getId()) {
            case R.id.content:
            case R.id.content_img:
                // Started for a result with request code 3, the same code
                // SocialLayoutClickListener uses for the author page.
                PersonalActivity.startForResult((Activity) this.view.getContext(),
                        VideoDetailView.getVideo(this.view).getUserInfo(), 3);
                break;

            case R.id.like_img: // 点赞
            case R.id.like_cnt:
                // The callback is read twice, so it must not be cleared between the check and the
                // call.
                if (VideoDetailView.getCallback(this.view) != null) {
                    VideoDetailView.getCallback(this.view).onLikeClick();
                }
                break;
            case R.id.comment_img: // 留言
            case R.id.comment_cnt:
                if (VideoDetailView.getCallback(this.view) != null) {
                    VideoDetailView.getCallback(this.view).onCommentClick();
                }
                break;
            case R.id.layout_location: // 定位信息
                LocationListVideoActivity.start(this.view.getContext(), VideoDetailView.getVideo(this.view));
                break;
        }
    }
}
