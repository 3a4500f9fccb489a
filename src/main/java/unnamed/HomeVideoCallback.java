/*
 * Turns home-feed responses into EventBus events and decides what gets cached. A channel id of "0"
 * marks the first page: it posts a refresh event and is cached under one fixed key. Any other id
 * is treated as load more.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

final class HomeVideoCallback extends BaseCallback<Result<VideoData>> {
    final HomeVideoLoader owner;
    final String channelId;

    final int requestId;
    
    HomeVideoCallback(HomeVideoLoader ownerVideoLoader, String sub_category_id, int requestId) {
        this.owner = ownerVideoLoader;
        this.channelId = sub_category_id;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(Result<VideoData> result) {
        // A non-null result with null data still posts, so listeners get null as the event data.
        if (result != null) {
            VideoData videoData = result.getData();
            owner.host.postToListener(new BusEvent("0".equals(channelId) ? "home_video_refresh" : "home_video_load_more", videoData), requestId);
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Failures post one error event for both refresh and load more.
        owner.host.postToListener(new BusEvent("home_video_error", new ResponseError(code, msg)),requestId);
    }

    // only responses with at least 8 videos are worth caching
    @Override
    public final boolean validResponseForCache(Result<VideoData> videoDataResult) {
        // For example, a list of 7 videos gives false, and 8 or more gives true.
        return (videoDataResult == null || videoDataResult.getData() == null || videoDataResult.getData().getList() == null || videoDataResult.getData().getList().size() < 8) ? false : true;
    }

    @Override
    public final String getCacheUrl(String url) {
        // The first page is cached under one fixed key; a later page under its own URL, so that
        // load more never shows the first page again.
        return "0".equals(channelId) ? "https://api.video-service.example/video/index/list" : url;
    }

    @Override
    public final void onHandleReponseBackground(Result<VideoData> result) {
        // Works like onResponse but posts under action_handle_background, with the same request
        // id.
        if (result != null) {
            VideoData videoData = result.getData();
            owner.host.postToListener(new BusEvent("action_handle_background", videoData), requestId);
        }
    }
}
