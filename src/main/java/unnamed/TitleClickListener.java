package unnamed;

import android.view.View;

import com.zendelia.android.base.activity.CommonWebViewActivity;

/**
 * A double tap on the web page's title scrolls the page back to its top.
 */
public final class TitleClickListener implements View.OnClickListener {
    final CommonWebViewActivity activity;

    public TitleClickListener(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.mWebview.scrollTo(0, 0);
    }
}
