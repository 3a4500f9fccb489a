/*
 * JS bridge handler that removes the page's share action. It clears the activity's share listener
 * and sets the toolbar's right-right button image to 0. The data argument is ignored.
 */
package unnamed;

import com.zendelia.android.base.activity.CommonWebViewActivity;

public final class HideShareHandler2 implements JsHandler {
    final CommonWebViewActivity activity;

    public HideShareHandler2(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        CommonWebViewActivity.setShareListener(activity, (UrlShareHandler) null);
        activity.getToolBar().setTitleRightRightButtonImage(0);
    }
}
