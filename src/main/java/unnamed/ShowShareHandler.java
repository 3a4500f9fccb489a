/*
 * Turns the web page's share call into a share button: a ShareInfo built from the page's data and
 * a UrlShareHandler refer to each other, the handler is registered on the activity, and the title
 * bar's right-most button is shown with the activity as its click listener. An exception is
 * printed and ends the setup at the step that failed.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.CommonWebViewActivity;

public final class ShowShareHandler implements JsHandler {
    final CommonWebViewActivity activity;

    public ShowShareHandler(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        try {
            UrlShareHandler listener = new UrlShareHandler(activity);
            // The info gets the listener too, so the handler can read the share data and the info
            // can reach its listener.
            listener.shareInfo = new ShareInfo(activity, data, listener);
            CommonWebViewActivity.setShareListener(activity, listener);
            // the page's share info is shared from the title bar's right button
            activity.getToolBar().setTitleRightRightButtonImage(R.drawable.more_img);
            activity.getToolBar().mTitleRightRightLayout.setOnClickListener(activity);
            activity.getToolBar().mTitleRightRightLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
