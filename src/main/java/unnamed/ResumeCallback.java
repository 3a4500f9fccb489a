package unnamed;

import com.belralin.common.v1.view.CommonWebView;

public final class ResumeCallback implements JsCallback {
    final CommonWebView webView;

    public ResumeCallback(CommonWebView view) {
        webView = view;
    }

    @Override
    public final void onCallBack(String data) {
        new StringBuilder("jsFunctionOnResume onCallBack: ").append(data);
    }
}
