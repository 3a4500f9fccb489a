// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge, not served), under the name
// the code gives it: a Java handler that a page calls by name.
package unnamed;

public interface JsHandler {
    void handle(String data, JsCallback callback);
}
