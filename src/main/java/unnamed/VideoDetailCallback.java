/*
 * Delivers the video detail reply through postToListener to the listener chosen by actionId.
 * Success carries the video, and failure carries a ResponseError built from the code and message.
 * The same id also rides inside each BusEvent.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.Video;

final class VideoDetailCallback extends BaseCallback<Result<Video>> {
    final VideoDataSource owner;
    final int actionId;

    VideoDetailCallback(VideoDataSource owner, int actionId) {
        super();
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public final void onResponse(Result<Video> result) {
        owner.dispatcher.postToListener(new BusEvent("action_get_video_detail", result.getData(), this.actionId), this.actionId);
    }

    @Override
    public final void onFailure(int code, String msg) {
        owner.dispatcher.postToListener(new BusEvent("action_get_video_detail_error",
                new ResponseError(code, msg), this.actionId), this.actionId);
    }
}
