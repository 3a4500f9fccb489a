/*
 * WebView client built on the bridge client; it keeps the BaseWebView it belongs to and passes SSL
 * errors unchanged to the parent's onReceivedSslError, while the parent receives the
 * BridgeWebView.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zendelia.android.base.view.BaseWebView;

public final class SslTrustWebViewClient extends BridgeClient {
  final BaseWebView webView;

  public SslTrustWebViewClient(BaseWebView webView, BridgeWebView webview) {
    super(webview);
    this.webView = webView;
  }

  @Override public final void onReceivedSslError(WebView view, SslErrorHandler handler,
      SslError error) {
    super.onReceivedSslError(view,handler,error);
  }
}
