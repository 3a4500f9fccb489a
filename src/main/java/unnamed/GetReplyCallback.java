/*
 * Broadcasts the loaded replies of a comment with post, unwrapped to CommentData.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.comments.model.CommentData;

final class GetReplyCallback extends BaseCallback<Result<CommentData>> {
    final CommentApi api;

    GetReplyCallback(CommentApi api) {
        this.api = api;
    }

    @Override
    public final void onResponse(Result<CommentData> response) {
        api.dispatcher.post(new BusEvent("action_get_comment_reply", response.getData()));
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Only the base handler runs. No error event is posted, so listeners get no news of a
        // failed reply load.
        super.onFailure(code, msg);

    }
}
