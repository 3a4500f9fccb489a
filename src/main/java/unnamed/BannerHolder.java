/*
 * Inflates a banner layout and loads the bound banner's image into it with Glide, hiding the
 * banner content when there is nothing to show. Clicking the image turns the banner's URL into an
 * Intent through IntentRouter and starts that activity. The holder creates its own
 * BannerPresenter, and refresh asks the presenter's data source for banners, passing the presenter
 * as the receiver of the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendelia.android.R;
import com.zendelia.android.biz.home.banner.model.Banner;
import com.belralin.common.v1.view.AspectRatioImageView;

public final class BannerHolder implements BannerBindable, View.OnClickListener {

	private final Activity activity;
    private Banner banner;

    public final View view;
    public final BannerPresenter presenter;

    public BannerHolder(final Activity activity) {
        this.activity = activity;

        // Inflated with a null parent, so the root gets no layout params from a container;
        // setBannerVisible casts this root to ViewGroup.
        this.view = LayoutInflater.from(activity).inflate(R.layout.login_home_page_banner_layout, null);
        this.view.findViewById(R.id.content_img).setOnClickListener(this);

        // Hidden until bind receives a banner that has an image.
        this.setBannerVisible(false);

        this.presenter = new BannerPresenter(this);
    }

    @Override
	public final void bind(final Banner banner) {
        this.banner = banner;
        // A null banner is still stored, so later clicks do nothing.
        if (banner == null || TextUtils.isEmpty(banner.getImg())) {
            setBannerVisible(false);
            return;
        }

        setBannerVisible(true);

        final AspectRatioImageView contentImg = (AspectRatioImageView) view.findViewById(R.id.content_img);
        // The ratio is height over width, e.g. a 750x150 banner gives 0.2; if either dimension is
        // zero or negative, 0.2 is used.
        contentImg.setAspectRatio((banner.getW() > 0 && banner.getH() > 0)
                ? (float)banner.getH() / banner.getW()
                : 0.2F);

        final String img = banner.getImg();
        // Only the suffix test trims; the load below uses the untrimmed URL.
        if (!AppUtils.isEmpty(img) && img.trim().endsWith(".gif")) {
            // GIF banners are loaded through a GIF request built from the plain request
            final DrawableTypeRequest<String> request = Glide.with(activity.getApplicationContext()).load(banner.getImg());
            request.asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(contentImg);
        } else {
            // Static images use the ALL disk-cache strategy and show a grey placeholder while
            // loading.
            Glide.with(activity.getApplicationContext())
                    .load(banner.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(R.color.grey_8b8b8b)
                    .into(contentImg);
        }

    }

    private void setBannerVisible(final boolean visible) {
        // Only the root's first child is toggled, so the root view itself keeps its place in its
        // parent.
        final View contentView = ((ViewGroup)this.view).getChildAt(0);
        if (visible) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(final View v) {

        // Clicks before any bind or on a banner without a URL do nothing, and any exception from
        // routing or starting the activity is swallowed.
        if (banner != null) {

            if (!TextUtils.isEmpty(banner.getUrl())) {

                try {
                    String uriString = banner.getUrl();
                    Intent i = IntentRouter.getIntentFromUri(uriString);
                    activity.startActivity(i);
                } catch (Exception ignore) { }

            }

        }

    }

    public final void refresh()  {

        this.presenter.dataSource.requestBanners(this.presenter);

    }

}
