/*
 * Callback for the share-count report. A successful reply is ignored, and failure handling is left
 * to BaseCallback.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

final class ShareCountCallback extends BaseCallback<Result<JsonObject>> {
    final VideoDataSource owner;

    ShareCountCallback(VideoDataSource owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResponse(Result<JsonObject> result) {
        // 结果无需处理
    }
}
