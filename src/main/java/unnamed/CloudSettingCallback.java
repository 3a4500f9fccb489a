package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

/**
 * Answer of the start-up cloud settings; MainActivity saves them through CloudSettingSaver.
 */
public final class CloudSettingCallback extends BaseCallback<Result<JsonObject>> {
    final ActionHolder holder;

    public CloudSettingCallback(ActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(Result<JsonObject> result) {
        if (result != null && result.getData() != null) {
            holder.post("action_cloud_setting", result.getData());
        }
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
