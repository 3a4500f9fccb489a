/*
 * Starts a home-feed request for one sub-category through the cache-aware Retrofit service, and
 * HomeVideoCallback reports the results to the shared EventBus.
 */
package unnamed;

import com.zendelia.android.biz.home.service.HomeService;

public final class HomeVideoLoader {
    final EventBus host;

    public HomeVideoLoader(EventBus eventBus) {
        host = eventBus;
    }

    public void loadHomeVideos(int requestId, String sub_category_id, int extra) {
        final HomeVideoCallback callback = new HomeVideoCallback(this, sub_category_id, requestId);
        // The fixed 20 goes with the sub-category id, and a TextHolder carries the cache setting.
        RetrofitFactory.getInstance().createServiceWithCache(HomeService.class, new TextHolder("cache_show_net_save")).getHomeVideoByCache(20, sub_category_id).enqueue(callback);
    }
}
