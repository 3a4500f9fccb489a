// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served). The code calls
// its members by their obfuscated names: a(name, handler) registers a handler, a(name, data,
// callback) calls the page, a() makes the WebViewClient. A small working bridge over WebView's
// JavaScript interface: the page calls window.WebViewJavascriptBridge.callHandler(name, data, fn),
// which reaches the Java interface "ZendeliaBridge" (send), runs the handler on the main thread
// and answers the page.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.BridgeClient;
import unnamed.JsCallback;
import unnamed.JsHandler;

public class BridgeWebView extends WebView {
    public static final String INTERFACE_NAME = "ZendeliaBridge";
    /** Page side of the bridge, injected when a page has loaded. */
    public static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},n=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='cb_'+(n++);if(cb)cbs[id]=cb;"
            + INTERFACE_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data||''),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);},"
            + "_call:function(name,data){var fn=hs[name];var r=null;if(fn)fn(data,function(x){r=x;});return r;}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
        setWebViewClient(a());
    }

    /** Makes the WebViewClient that injects the page side of the bridge. */
    protected BridgeClient a() {
        return new BridgeClient(this);
    }

    /** Registers a handler that the page can call by name. */
    public void a(String name, JsHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Calls a handler that the page registered; its answer goes to callback. */
    public void a(String name, String data, JsCallback callback) {
        String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._call("
                + JSONObject.quote(name) + "," + JSONObject.quote(data == null ? "" : data) + ")";
        evaluateJavascript(script, callback == null ? null : value -> callback.onCallBack(value));
    }

    /** The Java side that the page script calls. */
    public final class PageInterface {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mainHandler.post(() -> {
                JsHandler handler = handlers.get(name);
                if (handler == null) {
                    return;
                }
                handler.handle(data, answer -> evaluateJavascript("WebViewJavascriptBridge._answer("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ")", null));
            });
        }
    }
}
