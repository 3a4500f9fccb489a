/*
 * Asks the user to follow the WeChat public account after binding. It is started with request code
 * 200 and always returns result 201. The presenter reloads wallet info on every resume, and once
 * more in onCreate when the passed wallet lacks a withdraw-to user. showWalletInfo refreshes the
 * avatar and closes the screen once the auth result type is "bounded_and_focused". The button
 * opens the WeChat app and schedules CopyWeChatSignalRunnable; back also ends with 201.
 */
package com.zendelia.android.biz.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.wallet.model.WalletInfo;

import unnamed.CopyWeChatSignalRunnable;
import unnamed.ImageLoader2;
import unnamed.ContactUtils;
import unnamed.UserManager;
import unnamed.WechatApiFactory;
import unnamed.WeChatFollowPresenter;
import unnamed.WeChatFollowView;

public class FollowWeChatPublicSignal extends SwipeBackBaseActivity implements View.OnClickListener, WeChatFollowView {

    @BindView(R.id.follow_wechat_public_signal_btn) TextView mFollowWechatPublicSignalBtn;

    @BindView(R.id.follow_wechat_photo) CircleImageView mPhoto;

    private WalletInfo walletInfo;

    private WeChatFollowPresenter presenter;

    public static void start(Activity activity, WalletInfo walletInfo) {
        Intent intent = new Intent(activity, FollowWeChatPublicSignal.class);
        Bundle args = new Bundle();
        args.putParcelable("extra_wallet_info", walletInfo);
        intent.putExtras(args);
        // Request code 200 is the one BindWeiXinActivity.onActivityResult checks for.
        activity.startActivityForResult(intent, 200);
    }

    @Override protected int getEmptyViewLayout() {
        return 0;
    }

    @Override protected int getFragmentContentId() {
        return 0;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_follow_we_chat_public_signal);
        getToolBar().mTitleContent.setText(R.string.wallet_follow_weixin_public_signal_text);
        getToolBar().mTitleContent.setVisibility(View.VISIBLE);
        presenter = new WeChatFollowPresenter(this);
        mFollowWechatPublicSignalBtn.setOnClickListener(this);
        walletInfo = getIntent().getParcelableExtra("extra_wallet_info");
        // Sex 0 gets the female placeholder and 1 the male one. Any other value loads no avatar
        // here.
        if (walletInfo != null && walletInfo.getWithdrawToUser() != null) {
            User user = UserManager.getInstance().getCurrentUser();
            if (user.getSex() == 0) {
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto,
                        R.drawable.default_photo_no_login_female);
            } else if (user.getSex() == 1) {
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto,
                        R.drawable.default_photo_no_login_male);
            }
        } else {
            // onResume also calls loadWalletInfo, so on a first launch without a withdraw-to user
            // two loads are requested.
            presenter.loadWalletInfo();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloading on every resume means that after returning from WeChat, a new
        // "bounded_and_focused" state is seen and closes the screen.
        presenter.loadWalletInfo();
    }

    @Override public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Sends back the launching intent with 201, which makes BindWeiXinActivity finish in turn.
        setResult(201, getIntent());
        finish();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_wechat_public_signal_btn :
                // The check is by the WeChat package name. Without it, only a toast is shown and
                // nothing is posted.
                if (ContactUtils.isPackageInstalled(this, "com.tencent.mm")) {
                    //初始化sdk
                    WechatApiFactory.createApi(this, "YOUR_WECHAT_APP_ID", false).openApp();
                    // Posts CopyWeChatSignalRunnable with this activity 1000 ms after asking
                    // WeChat to open.
                    mFollowWechatPublicSignalBtn.postDelayed(new CopyWeChatSignalRunnable(this), 1000);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_no_weixin_text), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default :
                break;
        }
    }

    @Override public final void showWalletInfo(WalletInfo walletInfo) {
        // The presenter can answer after the screen is gone, so results are dropped once destroyed
        // to avoid loading images into it.
        if (isDestroyed()) return;
        User user = UserManager.getInstance().getCurrentUser();
        // Null wallet info leaves both the avatar and the screen as they are.
        if (walletInfo != null) {
            if (user.getSex() == 0) {
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto,
                        R.drawable.default_photo_no_login_female);
            } else if (user.getSex() == 1) {
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto,
                        R.drawable.default_photo_no_login_male);
            }
            // The constant comes first, so a null auth type just fails the check.
            if ("bounded_and_focused".equals(walletInfo.getAuthResultType())) {
                finishWithResult();
            }
        }
    }

    @Override public final void showError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
