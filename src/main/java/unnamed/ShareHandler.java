package unnamed;

import com.belralin.common.v1.view.CommonWebView;

public final class ShareHandler implements JsHandler {
    final CommonWebView webView;

    public ShareHandler(CommonWebView paramCommonWebView) {
        webView = paramCommonWebView;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        try {
            ShareInfo.ShareListener listener = (ShareInfo.ShareListener) CommonWebView.getProperty(webView, "share");
            CommonWebView.setShareInfo(webView, new ShareInfo(CommonWebView.getHostActivity(webView), data, listener));
            CommonWebView.invokeMethod(webView, "showShare");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
