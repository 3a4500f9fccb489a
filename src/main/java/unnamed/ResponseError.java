package unnamed;

/**
 * A failed request as the stores keep it (BaseStoreListener.httpError): the server's code, or -101
 * for a network failure, and the message to show.
 */
public final class ResponseError {
    public final int code;
    public final String message;

    public ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
