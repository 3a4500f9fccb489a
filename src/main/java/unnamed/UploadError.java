package unnamed;

/**
 * Why an upload failed: the HTTP status or server code (-1 when the request never got an answer)
 * and its message.
 */
public class UploadError extends Exception {
    public final int code;

    public UploadError(int code, String message) {
        super(message);
        this.code = code;
    }
}
