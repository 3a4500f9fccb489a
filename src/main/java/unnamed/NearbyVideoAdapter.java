/*
 * Binds one Video to each grid cell. It sizes the cover view to the video's staggered width and
 * height, loads the cover image with a colour placeholder, loads the author's avatar and fills a
 * caption. Items that VideoListFilter.isVideo accepts show the nearby icon and the location text;
 * all other items hide the icon and show the description instead. The holder is then stored as the
 * row view's tag.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.view.ScaleImageView;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoListFilter;

import java.util.List;

public final class NearbyVideoAdapter extends BaseQuickAdapter {
  @Override
  protected final void convert(BaseViewHolder holder, Object o) {
    Video video = (Video) o;
    ScaleImageView coverImageView = (ScaleImageView) holder.getView(R.id.cover_image_view);
    // The size is set on every bind because cells are reused; without it, a cell would keep the
    // size of the video it showed before.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImageView.getLayoutParams();
    layoutParams.width = video.getStaggeredWidth();
    layoutParams.height = video.getStaggerHeight();
    coverImageView.setLayoutParams(layoutParams);
    // The placeholder colour is derived from the video's cover colour and is passed to the image
    // loader together with the same staggered size.
    ColorDrawable drawable = RandomColorDrawables.getColorDrawable(video.getCoverColour());
    ImageLoader2.loadSourceImage(mContext, video.getCoverUrl(), coverImageView, drawable, video.getStaggeredWidth(),
        video.getStaggerHeight());
    AvatarLoader.loadAvatar(mContext, video.getUserInfo(), false, (ImageView) holder.getView(R.id.avatar_img));
    ImageView numImage = (ImageView) holder.getView(R.id.num_img);
    if (VideoListFilter.isVideo(video)) {
      numImage.setVisibility(View.VISIBLE);
      Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_nearby);
      // The drawable is given bounds of its own minimum width and height before it is set on the
      // image view.
      drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
      numImage.setImageDrawable(drawable1);
      holder.setText(R.id.num_txt, video.getLocationInfo());
    } else {
      // GONE takes the icon out of the layout, unlike INVISIBLE.
      numImage.setVisibility(View.GONE);
      holder.setText(R.id.num_txt, video.getDesc());
    }
    // With the holder as the tag, code that has only the row view can get the holder back through
    // getTag.
    holder.getConvertView().setTag(holder);
  }

  /**
   * Every row is inflated from the same item layout, and the given list becomes the adapter's
   * data.
   */
  public NearbyVideoAdapter(List data) {
    super(R.layout.video_near_by_item, data);
  }
}
