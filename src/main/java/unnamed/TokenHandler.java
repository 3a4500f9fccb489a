package unnamed;

import com.belralin.common.v1.view.CommonWebView;

import org.json.JSONObject;

public final class TokenHandler implements JsHandler {
    final CommonWebView webView;

    public TokenHandler(CommonWebView paramCommonWebView) {
        webView = paramCommonWebView;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        try {
            String token = (String) CommonWebView.getProperty(webView, "token");
            JSONObject local = new JSONObject();
            local.put("token", token);
            callback.onCallBack(local.toString());
        } catch (Exception ex) {
        }
    }
}
