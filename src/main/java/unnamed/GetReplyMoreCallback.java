/*
 * Broadcasts a further page of replies as action_get_comment_reply_more, which CommentStore stores
 * in commentData.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.comments.model.CommentData;

public final class GetReplyMoreCallback extends BaseCallback<Result<CommentData>> {

    final CommentApi api;

    public GetReplyMoreCallback(CommentApi api) {
        this.api = api;
    }

    @Override
    public final void onResponse(Result<CommentData> response) {
        api.dispatcher.post(new BusEvent("action_get_comment_reply_more", response.getData()));
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Only the base handler runs. Nothing is posted, so a failed page load sends no event to
        // listeners.
        super.onFailure(code, msg);

    }
}
