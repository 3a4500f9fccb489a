/*
 * For one list position, reads the CommentWrapper from the fragment's adapter and opens it through
 * VideoPlayActivity.startForReply. That call is passed the whole comment rather than only its
 * Video.
 */
package unnamed;

import com.zendelia.android.R;
import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.message.ui.CommentFragment;
import com.zendelia.android.biz.message.ui.MessagePagerActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentVideoPlayTask implements Runnable {
    final CommentFragment fragment;
    /**
     * Adapter index, fixed when the task is built. run expects an item at this index, because the
     * item it gets is used without a null check.
     */
    final int position;

    public CommentVideoPlayTask(CommentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        CommentWrapper commentDetail = (CommentWrapper) CommentFragment.getAdapter(fragment).getItem(position);
        Video videoDetails = commentDetail.getVideoDetails();
        // A missing video or an empty URL shows the video_already_del error and nothing plays.
        if (videoDetails == null || AppUtils.isEmpty(videoDetails.getUrl())) {
            ((MessagePagerActivity) fragment.getActivity()).showErrorCrouton(R.string.video_already_del);
        } else {
            VideoPlayActivity.startForReply(fragment.getActivity(), commentDetail);
        }
    }
}
