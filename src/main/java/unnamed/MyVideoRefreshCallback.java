/*
 * Posts the first page of a user video list to the EventBus, as requested from cursor "0" by
 * VideoListRequester.loadVideoList. Type 0, 1 or 2 picks the my_video, my_like_video or
 * my_follow_video refresh event.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

final class MyVideoRefreshCallback extends BaseCallback<Result<VideoData>> {
    final VideoListRequester owner;
    final int type;
    final int requestId;
    MyVideoRefreshCallback(VideoListRequester ownerRequester, int type, int requestId) {
        this.owner = ownerRequester;
        this.type = type;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(Result<VideoData> videoDataResult) {
        // A null result or null data posts nothing at all, so a caller waiting on this request id
        // gets no event.
        if (videoDataResult != null && videoDataResult.getData() != null) {
            final VideoData videoData = videoDataResult.getData();
            // debug log message, built but never emitted
            final String TAG = VideoListRequester.TAG;
            StringBuilder stringBuilder = new StringBuilder("myVideoRefresh data : ");
            stringBuilder.append(videoData.toString());
            if (videoData != null) {
                // requestId goes into the event and is also the post target; MyVideoStore stores
                // it in page for types 0 and 2 only. A type outside 0 to 2 posts nothing.
                switch (this.type) {
                    case 0:
                        owner.host.postToListener(new BusEvent("my_video_list_refresh", videoData, requestId), requestId);
                        break;
                    case 1:
                        owner.host.postToListener(new BusEvent("my_like_video_list_refresh", videoData, requestId), requestId);
                        break;
                    case 2:
                        owner.host.postToListener(new BusEvent("my_follow_video_list_refresh", videoData, requestId), requestId);
                        break;

                }
            } else {
                owner.host.postToListener(new BusEvent("my_video_list_no_data", videoData, requestId), requestId);
            }
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Errors post the same event as the load-more callback, and only the request id tells them
        // apart.
        owner.host.postToListener(new BusEvent("my_video_list_error", new ResponseError(code, msg), requestId), requestId);
    }
}
