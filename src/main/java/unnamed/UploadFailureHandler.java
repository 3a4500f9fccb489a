/*
 * Turns text response handler events into UploadCallback calls tagged with the stored key. Success
 * passes status 0 with the JSON. Progress is forwarded after the base class handles it. A
 * failure's keys are joined into one message with code -1.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class UploadFailureHandler extends TextResponseHandler {

    final UploadApi.UploadCallback callback;
    final String tag;

    public UploadFailureHandler(UploadApi.UploadCallback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        callback.onSuccess(0, json, tag);
    }

    @Override
    public final void onFailure(HashSet<String> keys) {
        String errorMessage;
        Iterator<String> it = keys.iterator();
        StringBuilder buffer = new StringBuilder();
        while (it.hasNext()) {
            // Joined with no separator in HashSet order, which isn't defined; {"a","b"} may give
            // "ab" or "ba". An empty set gives an empty message.
            buffer.append(it.next());
        }
        errorMessage = buffer.toString();
        callback.onFailure(new UploadError(-1, errorMessage), tag);
    }

    @Override
    public final void onProgress(long next, long total) {
        super.onProgress(next, total);
        callback.onProgress(next, total);
    }
}
