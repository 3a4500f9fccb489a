/*
 * Handles taps in the comment-message list of a CommentFragment. A tap on a child view first looks
 * up the CommentWrapper at that position through the fragment's adapter. A tap on the cover image
 * then starts video playback, and a tap on the avatar opens the sender's personal page; other
 * child ids do nothing. A plain tap on the row only hands the position to the fragment's
 * postLoadTask.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.message.ui.CommentFragment;
import com.zendelia.android.biz.message.ui.MessagePagerActivity;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentItemClickListener extends OnItemClickListener {
    /**
     * Supplies both the adapter and the host activity. The cover-image error path casts that
     * activity to MessagePagerActivity, so the fragment must be hosted by one.
     */
    final CommentFragment fragment;

    public CommentItemClickListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemChildClick(baseQuickAdapter, view, position);
        CommentWrapper commentDetails = (CommentWrapper) CommentFragment.getAdapter(fragment).getItem(position);
        switch (view.getId()) {
            case R.id.video_cover_img:
                Video videoDetails = commentDetails.getVideoDetails();
                // A missing video or an empty video URL shows the video_already_del error instead
                // of starting playback.
                if (videoDetails == null || AppUtils.isEmpty(videoDetails.getUrl())) {
                    ((MessagePagerActivity) fragment.getActivity()).showErrorCrouton(R.string.video_already_del);
                    return;
                } else {
                    // The position and a fixed subcategory label travel with the Video into
                    // VideoPlayActivity.start, which also receives the tapped cover view.
                    videoDetails.setPosition(position);
                    videoDetails.setSubCategory("评论及回复消息");
                    VideoPlayActivity.start(fragment.getActivity(), view, videoDetails);
                    return;
                }
            case R.id.avatar_img:
                PersonalActivity.start(fragment.getActivity(), commentDetails.getFromUserProfile());
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Row taps are not handled here; they go to the fragment's postLoadTask with the same
        // position.
        CommentFragment.postLoadTask(fragment, position);
    }
}
