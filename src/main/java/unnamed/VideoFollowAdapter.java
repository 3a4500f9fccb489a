/*
 * Binds each followed video into a video_follow_item row. The cover is sized to the video's
 * staggered width and height and loaded at that size over a colour placeholder, and the avatar is
 * loaded too. A text field shows either the time since posting or the description.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.view.ScaleImageView;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoListFilter;

import java.util.List;

public final class VideoFollowAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    @Override
    protected final void convert(BaseViewHolder baseViewHolder, Video video) {
        final Video video2 = video;
        ScaleImageView scaleImageView = (ScaleImageView) baseViewHolder.getView(R.id.cover_image_view);
        // The same width and height go to the layout and to the image loader, so the loaded image
        // matches the view it fills.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scaleImageView.getLayoutParams();
        layoutParams.width = video2.getStaggeredWidth();
        layoutParams.height = video2.getStaggerHeight();
        scaleImageView.setLayoutParams(layoutParams);
        ColorDrawable colorDrawable = RandomColorDrawables.getColorDrawable(video2.getCoverColour());
        ImageLoader2.loadSizedImage(this.mContext, video2.getCoverUrl(), scaleImageView, colorDrawable, video2.getStaggeredWidth(), video2.getStaggerHeight());
        AvatarLoader.loadAvatar(this.mContext, video2.getUserInfo(), false, (ImageView) baseViewHolder.getView(R.id.avatar_img));
        // Items that VideoListFilter.isVideo accepts show the relative time from getInitAt; any
        // other item shows its description instead.
        if (VideoListFilter.isVideo(video2)) {
            baseViewHolder.setText(R.id.num_txt, TimeFormatter.formatTimeAgo(this.mContext, video2.getInitAt()));
        } else {
            baseViewHolder.setText(R.id.num_txt, video2.getDesc());
        }
        // FollowCoverTransitionRunnable reads this tag back to reach the cover image view, so the
        // tag must stay the holder.
        baseViewHolder.getConvertView().setTag(baseViewHolder);
    }

    public VideoFollowAdapter(List<Video> list) {
        super(R.layout.video_follow_item, list);
    }
}
