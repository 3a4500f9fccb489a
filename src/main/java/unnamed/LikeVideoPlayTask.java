/*
 * Plays the video of the like message at one list position. It reads the item from the fragment's
 * adapter and shows an error if there is no playable video. Otherwise it tags the Video with its
 * position and a fixed subcategory label, then starts VideoPlayActivity from the row's cover
 * image.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.message.model.LikeMessage;
import com.zendelia.android.biz.message.ui.LikeFragment;
import com.zendelia.android.biz.message.ui.MessagePagerActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class LikeVideoPlayTask implements Runnable {
    final LikeFragment fragment;
    final int position;
    /**
     * Row view of the tapped item. Its tag must hold the BaseViewHolder, because the cover image
     * passed to VideoPlayActivity.start is found through that holder.
     */
    final View view;

    public LikeVideoPlayTask(LikeFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void run() {
        LikeMessage likeMessage = (LikeMessage) LikeFragment.getAdapter(fragment).getItem(position);
        Video video = likeMessage == null ? null : likeMessage.getVideo();
        // A missing video or an empty URL shows the video_already_del error and nothing plays.
        if (video == null || AppUtils.isEmpty(video.getUrl())) {
            ((MessagePagerActivity) fragment.getActivity()).showErrorCrouton(R.string.video_already_del);
        } else {
            BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
            video.setPosition(position);
            video.setSubCategory("赞消息");
            VideoPlayActivity.start(fragment.getActivity(), viewHolder.getView(R.id.video_cover_img), video);

        }
        view.findViewById(R.id.video_cover_img);
        if (video != null) {
            video.getCoverUrl();
        }
    }
}
