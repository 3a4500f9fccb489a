/*
 * Reports a like result to the listener at the position that CommentApi.likeComment2 passes in.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

/**
 * Success carries null data, and failure carries ResponseError. super.onFailure is not called.
 */
final class LikeCommentCallback extends BaseCallback<Result<JsonObject>> {
    final CommentApi api;
    final int position;

    LikeCommentCallback(CommentApi api, int position) {
        this.api = api;
        this.position = position;
    }

    @Override
    public final void onResponse(Result<JsonObject> response) {
        // CommentStore reads only the event code for action_like_comment.
        api.dispatcher.postToListener(new BusEvent("action_like_comment", null, position), position);
    }

    @Override
    public final void onFailure(int code, String msg) {
        // CommentStore casts this data to ResponseError and keeps it in httpError.
        api.dispatcher.postToListener(new BusEvent("action_like_comment_error", new ResponseError(code, msg), position), position);
    }
}
