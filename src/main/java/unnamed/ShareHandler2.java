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
            ShareInfo.ShareListener listener = CommonWebViewActivity.getShareListener(activity);
            ShareInfo info = new ShareInfo(activity, data, listener);
			new StringBuilder().append("handleUrlForShare: title=").append(info.title)
                    .append(",desc=").append(info.content).append(",url=")
                    .append(info.url).append(",img=").append(info.imageUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
