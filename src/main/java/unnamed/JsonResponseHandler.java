package unnamed;

import org.json.JSONObject;

/**
 * Results of VideoUploader.upload, on the main thread.
 */
public abstract class JsonResponseHandler {
    protected UploadRequest request;

    public abstract void onSuccess(int statusCode, JSONObject json);

    public abstract void onFailure(UploadError error);

    /** Keeps the request whose bytes were sent. */
    public void onProgress(UploadRequest request, long current, long total) {
        this.request = request;
    }
}
