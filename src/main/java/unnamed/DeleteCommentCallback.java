/*
 * Reports a delete to the listener at the given position, with null data on both success and
 * failure.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

public final class DeleteCommentCallback extends BaseCallback<Result<JsonObject>> {
    final CommentApi api;
    final int position;

    public DeleteCommentCallback(CommentApi api, int position) {
        this.api = api;
        this.position = position;
    }

    @Override
    public final void onResponse(Result<JsonObject> response) {
        api.dispatcher.postToListener(new BusEvent("action_delete_comment", null, position), position);
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Unlike most callbacks here, this one does not call super.onFailure and drops code and
        // msg, so listeners only learn that the delete failed.
        api.dispatcher.postToListener(new BusEvent("action_delete_comment_error", null, position), position);
    }
}
