/*
 * JS bridge handler that answers the page's login check. A logged-out user gets "ok" and is sent
 * to the login screen, while a logged-in user gets "login".
 */
package unnamed;

import com.zendelia.android.base.activity.CommonWebViewActivity;

public final class LoginHandler2 implements JsHandler {
    final CommonWebViewActivity activity;

    public LoginHandler2(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        try {
            if (!UserManager.getInstance().isLoggedIn()) {
                callback.onCallBack("ok");
                LoginLauncher.launch(activity);
            } else {
                callback.onCallBack("login");
            }
        } catch (Exception ex) {
        }
    }
}
