/*
 * Passes the server's encoder-config answer on to EncoderConfigRequest.save when both the result
 * and its data are non-null. A failure, or an empty answer, leaves the stored config unchanged.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

/**
 * Saves the encoder config that the server gives for this device.
 */
public final class EncoderConfigCallback extends BaseCallback<Result<JsonObject>> {
    final EncoderConfigRequest request;

    public EncoderConfigCallback(EncoderConfigRequest request) {
        this.request = request;
    }

    @Override
    public final void onResponse(Result<JsonObject> result) {
        if (result != null && result.getData() != null) {
            request.save(result.getData());
        }
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
