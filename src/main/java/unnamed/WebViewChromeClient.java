/*
 * Mirrors page load progress onto the activity's progress bar, and hides the bar once progress
 * reaches 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zendelia.android.biz.personal.ui.WebViewActivity;

public final class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.mProgressBar.setProgress(newProgress);
        // Only exactly 100 hides the bar; nothing here makes it visible again for a later load.
        if (newProgress == 100) {
            activity.mProgressBar.setVisibility(View.GONE);
        }
    }
}
