/*
 * Requests a user's video list from the follow API with a fixed 20. loadVideoList starts from
 * cursor "0" with a refresh callback, and loadVideoListFrom continues from a given cursor with a
 * load-more callback.
 */
package unnamed;

import com.zendelia.android.biz.follow.service.FollowApiService;

public class VideoListRequester {
    static final String TAG = VideoListRequester.class.getSimpleName();
    final EventBus host;

    public VideoListRequester(EventBus eventBus) {
        host = eventBus;
    }

    public final void loadVideoList(int requestId, String userId, int videoType) {
        requestMyVideos(userId, videoType, "0", new MyVideoRefreshCallback(this, videoType, requestId));
    }

    public final void loadVideoListFrom(int requestId, String userId, int videoType, String cursor) {
        requestMyVideos(userId, videoType, cursor, new MyVideoLoadMoreCallback(this, videoType, requestId));
    }

    /**
     * videoType goes both into the request and into the callback, where 0, 1 or 2 picks the event
     * name.
     */
    private static void requestMyVideos(String userId, int type, String cursor, BaseCallback callback) {
        RetrofitFactory.getInstance().createService(FollowApiService.class).getMyVideoList(userId, type, 20, cursor).enqueue(callback);
    }
}
