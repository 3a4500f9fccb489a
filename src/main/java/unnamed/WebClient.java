/*
 * Bridge web client for a CommonWebView. It refuses pages with SSL errors, refreshes the view's
 * title after each page load and keeps links that are not http or https out of the WebView.
 */
package unnamed;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.belralin.common.v1.view.CommonWebView;

public final class WebClient extends BridgeClient {
	final CommonWebView webView;

	public WebClient(CommonWebView paramCommonWebView, BridgeWebView paramBridgeWebView) {
		super(paramBridgeWebView);
		webView = paramCommonWebView;
	}

	@Override
	public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
		super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
		// Pages with invalid certificates are not loaded
		paramSslErrorHandler.cancel();
	}

	@Override
	public final void onPageFinished(WebView paramWebView, String paramString) {
		super.onPageFinished(paramWebView, paramString);
		// updateTitle is called by name through CommonWebView.invokeMethod once loading finishes.
		CommonWebView.invokeMethod(webView, "updateTitle");
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		if ((TextUtils.isEmpty(paramString)) || ((!paramString.startsWith("http://")) && (!paramString.startsWith("https://")))) {
			return true;
		}
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
