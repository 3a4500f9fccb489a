/*
 * Converts the delete-video reply into an event on the owner's dispatcher. Success carries the
 * returned video; failure carries a ResponseError built from the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.Video;

public final class DeleteVideoCallback extends BaseCallback<Result<Video>> {
    final VideoDataSource owner;

    public DeleteVideoCallback(VideoDataSource owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResponse(Result<Video> result) {
        owner.dispatcher.post(new BusEvent("action_delete_video", result.getData()));
    }

    @Override
    public final void onFailure(int code, String msg) {
        owner.dispatcher.post(new BusEvent("action_delete_video_error", new ResponseError(code, msg)));
    }
}
