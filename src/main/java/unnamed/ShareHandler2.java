package unnamed;

import com.zendelia.android.base.activity.CommonWebViewActivity;

public final class ShareHandler2 implements JsHandler {
	final CommonWebViewActivity activity;

	public ShareHandler2(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle(String data, JsCallback callback) {
		try {
            UrlShareHandler listener = new UrlShareHandler(activity);
            listener.shareInfo = new ShareInfo(activity, data, listener);
            CommonWebViewActivity.setShareListener(activity, listener).share();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
