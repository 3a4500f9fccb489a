/*
 * Posts a further page of a user video list to the EventBus, where type 0, 1 or 2 picks the
 * my_video, my_like_video or my_follow_video load-more event. VideoListRequester.loadVideoListFrom
 * is what creates it.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

final class MyVideoLoadMoreCallback extends BaseCallback<Result<VideoData>> {
    final VideoListRequester owner;
    final int type;
    final int requestId;
    MyVideoLoadMoreCallback(VideoListRequester ownerRequester, int type, int requestId) {
        this.owner = ownerRequester;
        this.type = type;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(Result<VideoData> videoDataResult) {
        // Unlike the refresh callback, this one does not drop a result with null data: it posts
        // my_video_list_no_more with null as its data.
        if (videoDataResult != null) {
            final VideoData videoData = videoDataResult.getData();
            // debug log message, built but never emitted
            final String TAG = VideoListRequester.TAG;
            StringBuilder stringBuilder = new StringBuilder("myVideoLoadMore data : ");
            stringBuilder.append(videoData);
            if (videoData != null) {
                // Type 2 is what FollowRefreshRunnable requests, so those pages land in
                // MyVideoStore.myFollowVideoList. A type outside 0 to 2 posts nothing.
                switch (this.type) {
                    case 0:
                        owner.host.postToListener(new BusEvent("my_video_list_load_more", videoData, requestId), requestId);
                        break;        
                    case 1:
                        owner.host.postToListener(new BusEvent("my_like_video_list_load_more", videoData, requestId), requestId);
                        break;
                    case 2:
                        owner.host.postToListener(new BusEvent("my_follow_video_list_load_more", videoData, requestId), requestId);
                        break;
                }
            }else {
                owner.host.postToListener(new BusEvent("my_video_list_no_more", videoData, requestId), requestId);
            }
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Failures share the error event of the other video-list callbacks.
        owner.host.postToListener(new BusEvent("my_video_list_error", new ResponseError(code, msg), requestId), requestId);
    }
}
