/*
 * Handles the banner-list response by binding at most one banner, the list's first, to the
 * presenter's BannerBindable view, or null when the list is empty or absent.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.home.banner.model.Banner;
import com.zendelia.android.biz.home.banner.model.BannerList;

import java.util.Collections;
import java.util.List;

final class BannerListCallback extends BaseCallback<Result<BannerList>> {
    final BannerRetrofitDataSource owner;
    final BannerPresenter presenter;

    BannerListCallback(BannerRetrofitDataSource source, BannerPresenter bannerPresenter) {
        this.owner = source;
        this.presenter = bannerPresenter;
    }

    @Override
    public final void onResponse(Result<BannerList> result) {
        List banners = null;
        BannerList bannerList = result.getData();
        BannerPresenter bannerPresenter = this.presenter;
        if (bannerList != null) {
            banners = bannerList.getBanners();
        } else {
            // Missing banner list data is treated as empty, so the banner is cleared.
            banners = Collections.EMPTY_LIST;
        }
        // only the first banner is shown
        if (banners != null && !banners.isEmpty()) {
            // If getUI yields null, nothing is bound and the response is dropped.
            BannerBindable bannerBindable = bannerPresenter.getUI(BannerBindable.class);
            if (bannerBindable != null) {
                bannerBindable.bind((Banner) banners.get(0));
            }
        } else {
            BannerBindable bannerBindable = bannerPresenter.getUI(BannerBindable.class);
            if (bannerBindable != null) {
                bannerBindable.bind(null);
            }
        }
    }

    @Override
    public final void onFailure(int errorCode, String errMsg) {
    }
}
