/*
 * Turns JSON response handler events into UploadCallback calls, passing status, JSON, errors and
 * progress through with the stored key. Progress first runs the base class's onProgress.
 */
package unnamed;

import org.json.JSONObject;

public final class UploadResultHandler extends JsonResponseHandler {

    final UploadApi.UploadCallback callback;
    final String tag;

    public UploadResultHandler(UploadApi.UploadCallback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject json) {
        callback.onSuccess(statusCode, json, tag);
    }

    @Override
    public final void onFailure(UploadError error) {
        callback.onFailure(error, tag);
    }

    @Override
    public final void onProgress(UploadRequest request, long current,
                           long total) {
        super.onProgress(request, current, total);
        callback.onProgress(current, total);
    }
}
