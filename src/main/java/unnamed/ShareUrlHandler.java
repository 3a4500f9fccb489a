package unnamed;

import com.belralin.common.v1.view.CommonWebView;

public final class ShareUrlHandler implements JsHandler {
	final CommonWebView webView;

	public ShareUrlHandler(CommonWebView paramCommonWebView) {
		webView = paramCommonWebView;
	}

	@Override
	public final void handle(String data, JsCallback callback) {
		try {
            ShareInfo.ShareListener listener = (ShareInfo.ShareListener) CommonWebView.getProperty(webView, "share");
            ShareInfo info = new ShareInfo(CommonWebView.getHostActivity(webView), data, listener);
			new StringBuilder().append("handleUrlForShare: title=").append(info.title)
                    .append(",desc=").append(info.content).append(",url=")
                    .append(info.url).append(",img=").append(info.imageUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
