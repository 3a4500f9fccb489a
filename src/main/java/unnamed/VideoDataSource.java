/*
 * Starts video requests through a Retrofit service. Each call gets a callback that posts its
 * result on the shared EventBus dispatcher.
 */
package unnamed;

import com.zendelia.android.biz.video.service.VideoApiService;

public final class VideoDataSource {
    final EventBus dispatcher;

    public VideoDataSource(EventBus dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 获取详情
     *
     * @param id
     */
    public final void loadVideoDetail(int detailAction, String id) {
        // detailAction travels inside the callback, which passes it to postToListener to pick the
        // receiver.
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(VideoApiService.class)
                .getVideoDetail(id).enqueue(new VideoDetailCallback(this, detailAction));
    }

    public final void reportShareCount(String id) {
        RetrofitFactory.getInstance();
        // The share-count reply carries nothing the app reads.
        RetrofitFactory.createService(VideoApiService.class)
                .shareCount(id).enqueue(new ShareCountCallback(this));
    }
}
