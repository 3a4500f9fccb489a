/*
 * Immutable message holding a type string, an optional payload and an integer code. The shorter
 * constructors set data to null and code to 0.
 */
package unnamed;

public final class BusEvent<T> {
    public final String type;
    public final T data;
    public final int code;

    public BusEvent(String type, T data, int code) {
        this.type = type;
        this.data = data;
        this.code = code;
    }

    public BusEvent(String type, T data) {
        this.data = data;
        this.type = type;
        this.code = 0;
    }

    public BusEvent(String type) {
        this.type = type;
        this.data = null;
        this.code = 0;
    }
}
