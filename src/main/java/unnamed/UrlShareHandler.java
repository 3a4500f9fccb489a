package unnamed;

import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.CommonWebViewActivity;

/**
 * The web page's share, set by its "showShare" call: the title bar's share button shares the
 * page's title, text, link and image to WeChat.
 */
public final class UrlShareHandler implements ShareInfo.ShareListener {
    final CommonWebViewActivity activity;
    public ShareInfo shareInfo;

    public UrlShareHandler(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    public final void share() {
        if (shareInfo == null) {
            return;
        }
        SocialAuthShare.initWechat(activity);
        if (SocialAuthShare.isWechatInstalled()) {
            SocialAuthShare.shareToWechat(activity, shareInfo.title, shareInfo.content, shareInfo.url,
                    shareInfo.imageUrl, false, false);
        } else {
            Toast.makeText(activity, R.string.wechat_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
