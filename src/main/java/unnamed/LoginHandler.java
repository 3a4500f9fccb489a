package unnamed;

import com.belralin.common.v1.view.CommonWebView;

public final class LoginHandler implements JsHandler {
    final CommonWebView webView;

    public LoginHandler(CommonWebView view) {
        webView = view;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        try {
            if (!(Boolean) CommonWebView.getProperty(webView, "isLogin")) {
                callback.onCallBack("ok");
                CommonWebView.invokeMethod(webView, "goLogin");
            } else {
                callback.onCallBack("login");
            }
        } catch (Exception ex) {
        }
    }
}
