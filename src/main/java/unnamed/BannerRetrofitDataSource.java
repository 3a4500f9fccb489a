/*
 * Fetches banners with Retrofit and keeps each in-flight call in a CallRegistry under one key, so
 * a new request replaces the old one and BannerPresenter can cancel all of them on destroy.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.home.banner.model.BannerList;
import com.zendelia.android.biz.home.banner.service.BannerRetrofitService;

import retrofit2.Call;

public final class BannerRetrofitDataSource implements BannerDataSource {
    public CallRegistry requestTracker;

    public BannerRetrofitDataSource() {
        this.requestTracker = new CallRegistry();
    }

    @Override
    public final void requestBanners(BannerPresenter bannerPresenter) {
        // The older call is cancelled before the new one is registered; doing it after add would
        // cancel the call just enqueued.
        this.requestTracker.cancel("fetchBanners");
        final Call<Result<BannerList>> fetchBanners = RetrofitFactory.getInstance().createService(BannerRetrofitService.class).fetchBanners();
        fetchBanners.enqueue(new BannerListCallback(this, bannerPresenter));
        this.requestTracker.add("fetchBanners", fetchBanners);
    }
}
