/*
 * Delivers the first comment-list page to the listener at position, which CommentApi sets from its
 * itemId argument.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.comments.model.CommentData;

/**
 * Success carries only the unwrapped data. Failure carries the message String, not an ResponseError.
 */
final class GetCommentListCallback extends BaseCallback<Result<CommentData>> {
    final CommentApi api;
    final int position;

    GetCommentListCallback(CommentApi api, int position) {
        this.api = api;
        this.position = position;
    }

    @Override
    public final void onResponse(Result<CommentData> response) {
        // Only the inner CommentData is passed on, and CommentStore casts data to that type.
        api.dispatcher.postToListener(new BusEvent("action_get_comment_list", response.getData(), position), position);
    }

    @Override
    public final void onFailure(int code, String msg) {
        // super.onFailure runs before the error event is posted.
        super.onFailure(code, msg);
        api.dispatcher.postToListener(new BusEvent("action_get_comment_list_error", msg, position), position);
    }
}
