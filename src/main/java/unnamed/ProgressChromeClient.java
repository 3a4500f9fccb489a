package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belralin.common.v1.view.CommonWebView;

public final class ProgressChromeClient extends WebChromeClient {
	final CommonWebView webView;

	public ProgressChromeClient(CommonWebView paramCommonWebView) {
		webView = paramCommonWebView;
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		super.onProgressChanged(paramWebView, paramInt);
		ProgressBar localProgressBar = (ProgressBar) CommonWebView.getProperty(webView, "progressBar");
		if (localProgressBar == null) {
			return;
		}
		localProgressBar.setProgress(paramInt);
		if (paramInt >= 100) {
			localProgressBar.setVisibility(View.GONE);
			return;
		}
		localProgressBar.setVisibility(View.VISIBLE);
		localProgressBar.setProgress(Math.min(100, Math.max(0, paramInt)));
	}
}
