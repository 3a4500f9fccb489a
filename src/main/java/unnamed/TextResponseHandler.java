package unnamed;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Results of VideoUploader.uploadSliced, on the main thread. A failure hands over the messages of the
 * parts that failed.
 */
public abstract class TextResponseHandler {
    protected long current;
    protected long total;

    public abstract void onSuccess(JSONObject json);

    public abstract void onFailure(HashSet<String> keys);

    /** Keeps the bytes sent so far. */
    public void onProgress(long current, long total) {
        this.current = current;
        this.total = total;
    }
}
