package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

/**
 * Routes the add-comment result to the listener at position. On failure, code and message are
 * wrapped in ResponseError.
 */
public final class AddCommentCallback extends BaseCallback<Result<JsonObject>> {
    final CommentApi api;
    final int position;

    public AddCommentCallback(CommentApi api, int position) {
        this.api = api;
        this.position = position;
    }

    @Override
    public final void onResponse(Result<JsonObject> response) {
        api.dispatcher.postToListener(new BusEvent("action_add_comment", response, position), position);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        api.dispatcher.postToListener(new BusEvent("action_add_comment_error", new ResponseError(code, msg), position), position);
    }
}
