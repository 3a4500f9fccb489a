/*
 * On any SSL certificate error, cancels the request, so the page with the failing certificate does
 * not load.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendelia.android.biz.personal.ui.WebViewActivity;

public final class WebViewSslClient extends WebViewClient {
    final WebViewActivity activity;

    public WebViewSslClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler
            handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // The error itself is not shown or passed on; the load simply stops.
        handler.cancel();
    }
}
