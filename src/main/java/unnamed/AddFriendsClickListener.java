package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.BindPhoneNumActivity;
import com.zendelia.android.biz.search.ui.AddFriendsActivity;
import com.zendelia.android.wxapi.QQShareActivity;

/**
 * Clicks of the contacts page: invite through WeChat or QQ (as the invitation view does), bind a
 * phone number (request 1, after which the contacts load), or close the page.
 */
public final class AddFriendsClickListener implements View.OnClickListener {
    final AddFriendsActivity activity;

    public AddFriendsClickListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.invitation_wechat:
                SocialAuthShare.initWechat((Context) activity);
                if (SocialAuthShare.isWechatInstalled()) {
                    SocialAuthShare.shareToWechat(activity, "快来“围观”", "最火爆的短视频社区，一起来玩吧～", "http://a.app.qq.com/o/simple.jsp?pkgname=com.zendelia.android&ckey=YOUR_CKEY", "", false, false);
                } else {
                    Toast.makeText(activity, R.string.wechat_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.invitation_qq:
                if (SocialAuthShare.isQqInstalled(activity)) {
                    activity.startActivityForResult(new Intent(activity, QQShareActivity.class)
                            .setAction("share_qq")
                            .putExtra("title", "快来“围观”")
                            .putExtra("description", "最火爆的短视频社区，一起来玩吧～")
                            .putExtra("image", "http://images.example/logo.jpeg")
                            .putExtra("url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.zendelia.android&ckey=YOUR_CKEY"), 17);
                } else {
                    Toast.makeText(activity, R.string.qq_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_bind:
                activity.startActivityForResult(new Intent(activity, BindPhoneNumActivity.class), 1);
                break;
            default:
                activity.finish();
                break;
        }
    }
}
