/*
 * Runs the WeChat account-binding step of the wallet flow, then hands off to the
 * follow-public-account screen. Tapping the button sets a pending flag, shows a loading dialog and
 * sends a WeChat auth request. The result comes back as a FlagHolder event on the default
 * EventBus, which is registered in onCreate and unregistered in onDestroy. A true flag finishes
 * with result 101 at once. Otherwise, if the current user now has a WeChat openid and a bind is
 * pending, the follow screen starts with request code 200. That screen returning 201 also finishes
 * this one with 101.
 */
package com.zendelia.android.biz.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.biz.wallet.model.WalletInfo;

import unnamed.AppUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FinishActivityRunnable;
import unnamed.FlagHolder;
import unnamed.SocialAuthShare;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;

public class BindWeiXinActivity extends SwipeBackBaseActivity implements View.OnClickListener {

    @BindView(R.id.bind_weixin_btn) TextView mBindWeixinBtn;
    private WalletInfo walletInfo;
    /**
     * Set only by a tap on the bind button and cleared when the follow screen opens, so later
     * events with an openid do not open it a second time.
     */
    private boolean weixinBackPending = false;

    public static void start(Activity activity, WalletInfo walletInfo) {
        Intent intent = new Intent(activity, BindWeiXinActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("extra_wallet_info", walletInfo);
        intent.putExtras(args);
        // The caller gets request code 100 back with result 101 from finishWithResult, whether the
        // user finished binding or pressed back.
        activity.startActivityForResult(intent, 100);
    }

    @Override protected int getEmptyViewLayout() {
        return 0;
    }

    @Override protected int getFragmentContentId() {
        return 0;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_bind_weixin);
        EventBus.getDefault().register(this);
        getToolBar().mTitleContent.setText(R.string.wallet_bind_weixin_text);
        getToolBar().mTitleContent.setVisibility(View.VISIBLE);
        walletInfo = getIntent().getParcelableExtra("extra_wallet_info");
        mBindWeixinBtn.setOnClickListener(this);
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onResume() {
        super.onResume();
        // Resuming after the WeChat app returns hides the loading dialog shown on tap, whether or
        // not authorization succeeded.
        dismissLoadingDialog();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onBindWeChatEvent(FlagHolder flagHolder) {
        String wxOpenId = UserManager.getInstance().getCurrentUser().getWxOpenid();
        new StringBuilder(", wxOpenId : ").append(wxOpenId).append(" , mIsWeixinBack : ").append(weixinBackPending);
        // A true flag takes priority and closes the screen without checking the openid or the
        // pending flag.
        if (flagHolder.flag) {
            finishWithResult();
        } else if (!AppUtils.isEmpty(wxOpenId) && weixinBackPending) {
            weixinBackPending = false;
            FollowWeChatPublicSignal.start(this, walletInfo);
            // Posts FinishActivityRunnable on the button's queue 2000 ms after the follow screen
            // is launched.
            mBindWeixinBtn.postDelayed(new FinishActivityRunnable(this), 2000);
        }
    }

    @Override public void onBackPressed() {
        finishWithResult();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_weixin_btn :
                weixinBackPending = true;
                String loadingMsg =
                        getContext().getString(R.string.binding_text) + getContext().getString(R.string.wechat_text);
                showLoadingDialog(loadingMsg);

                SocialAuthShare.initWechat((Context) this);
                SocialAuthShare.sendWechatAuth();
                break;
            default :
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder(" requestCode : ").append(requestCode).append(" , resultCode : ").append(resultCode);
        // 200 is the request code FollowWeChatPublicSignal.start uses, and 201 is the result its
        // finishWithResult sets. Together they mean the follow step has ended.
        if (requestCode == 200 && resultCode == 201) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // The launching intent is passed back as the result data, so the caller gets the same
        // wallet-info extra it sent.
        setResult(101, getIntent());
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
