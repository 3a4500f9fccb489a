/*
 * Shows the page's load progress on the activity's progress bar. The bar is hidden at 100 or more
 * and shown otherwise, and nothing happens when the activity has no bar.
 */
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
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		ProgressBar progressBar = activity.mProgressBar;
		if (progressBar == null) {
			return;
		}
		progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			progressBar.setVisibility(View.GONE);
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		// Clamped to 0–100, so a negative value such as -5 shows as 0.
		progressBar.setProgress(Math.min(100, Math.max(0, newProgress)));
	}
}
