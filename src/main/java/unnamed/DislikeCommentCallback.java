/*
 * Receives the dislike result and ignores it. Neither success nor failure posts an event, so no
 * listener hears about a dislike.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

final class DislikeCommentCallback extends BaseCallback<Result<JsonObject>> {
    final CommentApi api;

    DislikeCommentCallback(CommentApi api) {
        this.api = api;
    }

    @Override
    public final void onResponse(Result<JsonObject> result) {
    }

    @Override
    public final void onFailure(int code, String msg) {
    }
}
