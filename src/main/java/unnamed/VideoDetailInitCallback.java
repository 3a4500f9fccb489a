/*
 * Works like the detail callback, keyed by requestId, but posts success as
 * action_init_video_detail. Failure posts the same action_get_video_detail_error event, so only
 * the id distinguishes the two requests.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.Video;

public final class VideoDetailInitCallback extends BaseCallback<Result<Video>> {
    final VideoDataSource owner;
    final int requestId;

    public VideoDetailInitCallback(VideoDataSource owner, int requestId) {
        super();
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onResponse(Result<Video> result) {
        owner.dispatcher.postToListener(new BusEvent("action_init_video_detail", result.getData(), this.requestId), this.requestId);
    }

    @Override
    public final void onFailure(int code, String msg) {
        owner.dispatcher.postToListener(new BusEvent("action_get_video_detail_error",
                new ResponseError(code, msg), this.requestId), this.requestId);
    }
}
