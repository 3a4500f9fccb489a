// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge, not served), under the
// name the code gives it: when a page has loaded it injects the page side of the bridge.
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BridgeClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.evaluateJavascript(BridgeWebView.PAGE_SCRIPT, null);
    }
}
