/*
 * The contract for uploads: success with status, JSON and key; failure with an error and key; byte
 * progress. Also defines the two upload modes, normal and sliced.
 */
package unnamed;

import org.json.JSONObject;

public final class UploadApi {

    /**
     * Upload callback.
     */
    public interface UploadCallback {
        void onSuccess(int statusCode, JSONObject json, String key);

        void onFailure(UploadError error, String key);

        void onProgress(long finished, long total);
    }

    /**
     * Upload modes.
     */
    public enum UploadMode {
        NORMAL,             //Normal upload
        SLICE;              //Sliced uploads
    }
}
