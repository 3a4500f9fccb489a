package unnamed;

import com.belralin.common.v1.view.CommonWebView;

public final class HideShareHandler implements JsHandler {
    final CommonWebView webView;

    public HideShareHandler(CommonWebView paramCommonWebView) {
        webView = paramCommonWebView;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        CommonWebView.setShareInfo(webView, (ShareInfo) null);
        CommonWebView.invokeMethod(webView, "hideShare");
    }
}
