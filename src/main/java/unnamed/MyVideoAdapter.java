/*
 * Binds Video items to cover cells. Each cell loads the cover image over a colour placeholder and
 * sets its height from the screen width.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.video.model.Video;

import java.util.List;

public final class MyVideoAdapter extends BaseQuickAdapter {
    public MyVideoAdapter(List list) {
        super(R.layout.personal_my_video_list_item, list);
    }

    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        Video video = (Video)item;
        ImageView imageView = (ImageView)holder.getView(R.id.my_video_item_image_view);
        ColorDrawable placeholder = RandomColorDrawables.getColorDrawable(video.getCoverColour());
        // The image is requested at two thirds of the video's staggered size. Integer division
        // turns 300 by 450 into 200 by 300.
        ImageLoader2.loadSourceImage(this.mContext, video.getCoverUrl(), imageView, placeholder, video.getStaggeredWidth() * 2 / 3, video.getStaggerHeight() * 2 / 3);
        // The height is a third of the screen width minus 4 dp. At 3x density a 1080 px screen
        // gives (1080 - 12) / 3 = 356 px.
        imageView.getLayoutParams().height = (ContactUtils.getScreenWidth() - DensityUtils2.dpToPx(4f)) / 3;
    }
}
