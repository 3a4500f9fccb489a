/*
 * Delivers a further page of comments to the listener at position as action_get_comment_list_more,
 * or the failure as action_get_comment_list_more_error.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.comments.model.CommentData;

public final class GetCommentListMoreCallback extends BaseCallback<Result<CommentData>> {
    final CommentApi api;
    final int position;

    public GetCommentListMoreCallback(CommentApi api, int position) {
        this.api = api;
        this.position = position;
    }

    @Override
    public final void onResponse(Result<CommentData> response) {
        // Passes the unwrapped CommentData, which CommentStore stores in commentData.
        api.dispatcher.postToListener(new BusEvent("action_get_comment_list_more", response.getData(), position), position);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        // The error event carries only the message String, and CommentStore reads just the code.
        api.dispatcher.postToListener(new BusEvent("action_get_comment_list_more_error", msg, position), position);
    }

}
