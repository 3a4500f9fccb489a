/*
 * Posts the first page of a user video list to the EventBus. Type 0, 1 or 2 picks the my_video,
 * my_like_video or my_follow_video refresh event, and errors post a shared error event.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

public final class MyVideoInitCallback extends BaseCallback<Result<VideoData>> {
    final VideoListRequester owner;
    final int type;
    final int requestId;
    public MyVideoInitCallback(VideoListRequester ownerRequester,int type, int requestId) {
        this.owner = ownerRequester;
        this.type = type;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(Result<VideoData> videoDataResult) {
        // A result with null data is dropped without any event, so listeners get neither data nor
        // a no-data signal.
        if (videoDataResult != null && videoDataResult.getData() != null) {
            VideoData videoData = videoDataResult.getData();
            // debug log message, built but never emitted
            String string = VideoListRequester.TAG;
            StringBuilder stringBuilder = new StringBuilder("myVideoInit data : ");
            stringBuilder.append(videoData.toString());
            if (videoData != null) {
                // Each event carries requestId both inside the BusEvent and as the post target,
                // and MyVideoStore copies it into page. A type outside 0 to 2 posts nothing.
                switch (this.type) {
                    case 0:
                        owner.host.postToListener(new BusEvent("my_video_list_refresh", videoData, requestId), requestId);
                        break;
                    case 1:
                        owner.host.postToListener(new BusEvent("my_like_video_list_refresh", videoData, requestId), requestId);
                        break;
                    case 2:
                        owner.host.postToListener(new BusEvent("my_follow_video_list_refresh", videoData, requestId),requestId);
                        break;
                }
            }else {
                owner.host.postToListener(new BusEvent("my_video_list_no_data", videoData, requestId), requestId);
            }
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        // This is the same error event the refresh and load-more callbacks post, so listeners tell
        // them apart only by request id.
        owner.host.postToListener(new BusEvent("my_video_list_error", new ResponseError(code, msg), requestId), requestId);
    }
}
