package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zendelia.android.base.activity.CommonWebViewActivity;

public final class WebChromeClientImpl extends WebChromeClient {
	final CommonWebViewActivity activity;

	public WebChromeClientImpl(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		super.onProgressChanged(paramWebView, paramInt);
		ProgressBar localProgressBar = activity.mProgressBar;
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
