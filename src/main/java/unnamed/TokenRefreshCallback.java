/*
 * Posts the refreshed data under "action_token_refresh" only when the answer carries data. An
 * empty answer or a failed request posts nothing, so listeners hear only of a new token.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

/**
 * Answer of the start-up token refresh; the store hands {newToken} to MainActivity.
 */
public final class TokenRefreshCallback extends BaseCallback<Result<JsonObject>> {
    final ActionHolder holder;

    public TokenRefreshCallback(ActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(Result<JsonObject> result) {
        if (result != null && result.getData() != null) {
            holder.post("action_token_refresh", result.getData());
        }
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
