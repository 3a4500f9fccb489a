/*
 * Handles clicks on an InvitationView's invitation buttons and on its contact-upload popup,
 * switching on the clicked view's id. The two share buttons check that the target app is
 * installed, then either share or show a toast. The phone button either opens AddFriendsActivity
 * or first shows the popup, and the popup's btn_start and btn_cancel close it. A stored boolean
 * under uploadContactsConfigKey links the two: btn_start saves the checkbox state there, and a
 * saved true makes later phone clicks skip the popup. Ids that match no case are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.InvitationView;
import com.zendelia.android.biz.search.ui.AddFriendsActivity;
import com.zendelia.android.wxapi.QQShareActivity;

/**
 * 邀请好友视图点击事件监听器
 */
public final class InvitationClickListener implements View.OnClickListener {
    /**
     * 邀请好友视图
     */
    final InvitationView invitationView;

    public InvitationClickListener(InvitationView invitationView) {
        this.invitationView = invitationView;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.invitation_wechat:
                // initWechat is called with the activity on every click, before isWechatInstalled
                // is checked.
                SocialAuthShare.initWechat((Context) InvitationView.getActivity(invitationView));
                if (SocialAuthShare.isWechatInstalled()) {
                    SocialAuthShare.shareToWechat(InvitationView.getActivity(invitationView), "快来“围观”", "最火爆的短视频社区，一起来玩吧～", "http://a.app.qq.com/o/simple.jsp?pkgname=com.zendelia.android&ckey=YOUR_CKEY", "", false, false);
                } else {
                    Toast.makeText(InvitationView.getActivity(invitationView), R.string.wechat_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.invitation_qq:
                if (SocialAuthShare.isQqInstalled(InvitationView.getActivity(invitationView))) {
                    // The share is handed to QQShareActivity with action share_qq and title,
                    // description, image and url extras. Its result returns to the hosting
                    // activity's onActivityResult under request code 17.
                    InvitationView.getActivity(invitationView)
                            .startActivityForResult(new Intent(InvitationView.getActivity(invitationView), QQShareActivity.class)
                            .setAction("share_qq")
                            .putExtra("title", "快来“围观”")
                            .putExtra("description", "最火爆的短视频社区，一起来玩吧～")
                            .putExtra("image", "http://images.example/logo.jpeg")
                            .putExtra("url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.zendelia.android&ckey=YOUR_CKEY"), 17);
                } else {
                    Toast.makeText(InvitationView.getActivity(invitationView), R.string.qq_not_available, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.invitation_phone:
                // The preference defaults to false, so the popup is shown instead of going
                // straight to AddFriendsActivity until btn_start has stored a checked box.
                if (SharedPrefsUtils.getBoolean2(BaseApplication.getContext(), SharedPrefsUtils.searchFileName, SharedPrefsUtils.uploadContactsConfigKey, false)) {
                    InvitationView.getActivity(invitationView).startActivity(new Intent(InvitationView.getActivity(invitationView), AddFriendsActivity.class));
                } else {
                    // The popup is centered over the activity's decor view, and its content view
                    // plays the pop_in animation.
                    InvitationView.getPopupWindow(invitationView).showAtLocation(InvitationView.getActivity(invitationView).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    InvitationView.getPopupView(invitationView).startAnimation(AnimationUtils.loadAnimation(InvitationView.getActivity(invitationView), R.anim.pop_in));
                }
                break;
            case R.id.btn_cancel:
                if (InvitationView.getPopupWindow(invitationView) != null) {
                    InvitationView.getPopupWindow(invitationView).dismiss();
                }
                break;
            case R.id.btn_start:
                if (InvitationView.getPopupWindow(invitationView) != null) {
                    InvitationView.getPopupWindow(invitationView).dismiss();
                    // The checkbox state stored here decides whether the next phone click shows
                    // the popup again. An unchecked box stores false, so the popup keeps
                    // appearing.
                    SharedPrefsUtils.putBoolean2(BaseApplication.getContext(), SharedPrefsUtils.searchFileName, SharedPrefsUtils.uploadContactsConfigKey, InvitationView.getCheckBox(invitationView).isChecked());
                    InvitationView.getActivity(invitationView).startActivity(new Intent(InvitationView.getActivity(invitationView), AddFriendsActivity.class));
                }
                break;
        }
    }
}
