/*
 * Binds Video items to cells of the staggered home grid. Each cover is sized from the item's
 * staggered width and height, loaded with a colour placeholder, and tagged with its URL. The tag
 * lets a recycled cell notice that it now shows a different cover and drop the old request held by
 * the shared PreloadCache. Each bind also asks that cache to preload covers of the items that
 * follow. The bottom label shows a like heart and count for video items and the description for
 * all others.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.ScaleImageView;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoListFilter;

import java.util.List;

public class VideoHomeAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    private static final String TAG = VideoHomeAdapter.class.getSimpleName();

    /**
     * Keyed by cover URL: convert both asks it to preload covers and removes old targets from it.
     */
    private PreloadCache imagePreloader;

    public VideoHomeAdapter(List<Video> data, PreloadCache preloadCache) {
        super(R.layout.video_home_page_item, data);
        this.imagePreloader = preloadCache;
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        Video videoItem = item;
        ScaleImageView imgView = helper.getView(R.id.cover_image_view);
        // Size is rewritten on every bind because a reused view keeps the previous item's size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        params.width = videoItem.getStaggeredWidth();
        params.height = videoItem.getStaggerHeight();
        imgView.setLayoutParams(params);
        ColorDrawable drawable = RandomColorDrawables.getColorDrawable(videoItem.getCoverColour());
        String imgUrl = videoItem.getCoverUrl();
        // The tag stored under the image view's own id holds the URL the view showed last, and is
        // null on a fresh view.
        String currentUrl = (String) imgView.getTag(R.id.cover_image_view);
        if (!TextUtils.equals(currentUrl, imgUrl)) {
            // the view is reused for another cover: drop the request of the old one
            if (!TextUtils.isEmpty(currentUrl)) {
                Target target = imagePreloader.removeTarget(currentUrl);
                if (target != null && target.getRequest() != null) {
                    // Clearing the old request stops it before the new cover is loaded into the
                    // same view.
                    target.getRequest().clear();
                    target.getRequest().recycle();
                }
            }
        }
        // The tag is updated before loading so the next bind compares against this cover.
        imgView.setTag(R.id.cover_image_view, videoItem.getCoverUrl());
        ImageLoader2.loadSourceImage(mContext, videoItem.getCoverUrl(), imgView, drawable, videoItem.getStaggeredWidth(), videoItem.getStaggerHeight());
        AvatarLoader.loadAvatar(mContext, videoItem.getUserInfo(), false, (ImageView) helper.getView(R.id.avatar_img));

        Context viewContext = imgView.getContext();
        try {
            // Layout positions count header rows, so the data index is position minus headerCount
            // plus offset. For example, at layout position 5 with 1 header and 8 items, offsets 1
            // to 3 give indexes 5 to 7, and offset 4 reaches 8 and stops the loop.
            int count = mData.size();
            int position = helper.getLayoutPosition();
            int headerCount = getHeaderLayoutCount();
            // preload the covers of the next six items
            for (int offset = 1; offset <= 6; offset++) {
                if (position - headerCount + offset >= count) {
                    break;
                }
                Video video = mData.get(position - headerCount + offset);
                if (video != null) {
                    imagePreloader.preload(viewContext, video.getCoverUrl());
                }
            }
        } catch (Exception e) {
            // preloading is best effort
        }

        TextView numTxt = (TextView) helper.getView(R.id.num_txt);
        ImageView numImg = (ImageView) helper.getView(R.id.num_img);
        // Only items that VideoListFilter counts as videos show a heart and like count; the others
        // show their description in grey with the heart hidden.
        if (VideoListFilter.isVideo(videoItem)) {
            numImg.setVisibility(View.VISIBLE);
            Drawable imgDrawable = ContextCompat.getDrawable(mContext,
                    videoItem.isBeLiked() ? R.drawable.action_button_like_heart_activated_item :
                            R.drawable.action_button_like_heart_normal_item);
            imgDrawable.setBounds(0, 0, imgDrawable.getMinimumWidth(), imgDrawable.getMinimumHeight());
            numImg.setImageDrawable(imgDrawable);
            numTxt.setText(NumberFormatUtils.formatCount(videoItem.getLikeCount()));
            if (videoItem.isBeLiked()) {
                // The text colour follows the liked flag, matching the activated or normal heart
                // chosen above.
                numTxt.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.color_ff294b));
            } else {
                numTxt.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.color_c6c6c6));
            }
        } else {
            numImg.setVisibility(View.GONE);
            numTxt.setText(videoItem.getDesc());
            numTxt.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.color_c6c6c6));
        }
        // Stores the holder on the row's root view so code that has only the view can reach it.
        helper.getConvertView().setTag(helper);

    }

}
