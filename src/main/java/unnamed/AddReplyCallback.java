package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

/**
 * Results are broadcast with post rather than routed to a position. Failures carry an ResponseError.
 */
final class AddReplyCallback extends BaseCallback<Result<JsonObject>> {
    final CommentApi api;

    AddReplyCallback(CommentApi api) {
        this.api = api;
    }

    @Override
    public final void onResponse(Result<JsonObject> response) {
        api.dispatcher.post(new BusEvent("action_add_comment_reply", response));
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        api.dispatcher.post(new BusEvent("action_add_comment_reply_error", new ResponseError(code, msg)));
    }
}
