// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge, not served), under the
// name the code gives it: carries an answer back across the bridge.
package unnamed;

public interface JsCallback {
    void onCallBack(String data);
}
