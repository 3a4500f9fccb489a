/*
 * Shows the invitation screen: the popularity split, the number of successful invites and the
 * remaining invite count. It also lets the user fetch an invitation key and share it to WeChat.
 * onCreate asks the presenter's model for popularity info, which comes back through
 * showPopularityInfo. The send button disables itself and requests generate-key info. Success
 * arrives in showInviteInfo, which stores the key, re-enables the button and schedules
 * ShareInviteRunnable. Failure arrives in showInviteError. The static shareInvitation reads this
 * activity's generateKeyInfo and walletInfo fields to build the share title.
 */
package com.zendelia.android.biz.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.wallet.model.CollectPopularityInfo;
import com.zendelia.android.biz.wallet.model.GenerateKeyInfo;
import com.zendelia.android.biz.wallet.model.WalletInfo;

import unnamed.CollectPopularityPresenter;
import unnamed.CollectPopularityView;
import unnamed.ImageLoader2;
import unnamed.IntentRouter;
import unnamed.NumberFormatUtils;
import unnamed.ShareInviteRunnable;
import unnamed.SocialAuthShare;
import unnamed.UserManager;

public class CollectPopularityActivity extends BaseActivity implements View.OnClickListener, CollectPopularityView {

    @BindView(R.id.send_invitations_btn) TextView mSendInvitationsBtn;
    @BindView(R.id.detailed_rules_btn) TextView mDetailedRulesBtn;
    @BindView(R.id.invited_success_num) TextView mInvitedSuccessNum;
    @BindView(R.id.available_invitations_num) TextView mAvailableInvitationsNum;
    @BindView(R.id.popularity_you_get_text) TextView mPopularityProportionText;
    @BindView(R.id.photo_imgageview) CircleImageView mPhoto;

    private CollectPopularityPresenter presenter;
    private GenerateKeyInfo generateKeyInfo;
    private WalletInfo walletInfo;

    /**
     * Builds the share title from a total amount. If no key info has arrived yet, it uses the
     * wallet's withdrawable plus withdrawn amount, truncated to int and multiplied by 100. For
     * example, 12.5 + 3.0 = 15.5 truncates to 15 and gives 1500. With key info, it uses
     * getTotalMoney.
     */
    public static void shareInvitation(CollectPopularityActivity activity, String invitationMessage) {
        SocialAuthShare.initWechat((Context) activity);
        if (SocialAuthShare.isWechatInstalled()) {
            String title = activity.getString(R.string.wallet_share_title_text);
            String invitationTitle = activity.getString(R.string.wallet_share_title_no_money_text);
            double totalMoney;
            if (activity.generateKeyInfo == null) {
                // Without generated key info, fall back to the wallet totals
                int points = (int) (activity.walletInfo != null ? (activity.walletInfo.getWithdrawable()
                        + activity.walletInfo.getWithdrawed()) : 0.0);
                totalMoney = points * 100;
            } else {
                totalMoney = activity.generateKeyInfo.getTotalMoney();
            }
            String money = NumberFormatUtils.formatAmount(totalMoney);
            String moneyUnit = activity.getString(R.string.rmb_unit);
            title += money + moneyUnit;
            // The title that includes the amount is used only when the total is strictly above
            // 1000. A total of 1500 gets the amount in the title, while exactly 1000 keeps the
            // no-money title.
            invitationTitle = totalMoney > 1000 ? title : invitationTitle;
            String summary = activity.getString(R.string.wallet_quantity_limit_text);
            SocialAuthShare.shareToWechat(activity, invitationTitle, summary, invitationMessage, "", false, false);
        } else {
            // When WeChat is not installed, nothing is shared and an error message is shown
            // instead.
            activity.showErrorMsg(R.string.wechat_not_available);
        }
    }

    public static void start(Context context, WalletInfo walletInfo) {
        Intent intent = new Intent(context, CollectPopularityActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("extra_wallet_info", walletInfo);
        intent.putExtras(args);
        // Uses a plain startActivity, so no result is returned, unlike the bind and follow
        // screens.
        context.startActivity(intent);
    }

    @Override protected int getEmptyViewLayout() {
        return 0;
    }

    @Override protected int getFragmentContentId() {
        return 0;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_collect_popularity);
        getToolBar().setTitleLeftButtonImage(R.drawable.title_back);
        getToolBar().setTitleContent(R.string.wallet_get_more_popularity_text);
        walletInfo = getIntent().getParcelableExtra("extra_wallet_info");
        mSendInvitationsBtn.setOnClickListener(this);
        mDetailedRulesBtn.setOnClickListener(this);
        // Both data requests go through presenter.model. If it is null, popularity info is never
        // loaded and the send button stays disabled after a tap.
        presenter = new CollectPopularityPresenter(this);
        // The avatar loads only when the wallet has a withdraw-to user. Sex 0 gets the male
        // placeholder and any other value gets the female one.
        if (walletInfo != null && walletInfo.getWithdrawToUser() != null) {
            User user = UserManager.getInstance().getCurrentUser();
            int defaultHeadRes;
            if (user.getSex() == 0) {
                defaultHeadRes = R.drawable.default_photo_no_login_male;
            } else {
                defaultHeadRes = R.drawable.default_photo_no_login_female;
            }
            ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto, defaultHeadRes);
        }
        if (presenter.model != null) {
            presenter.model.getCollectPopularityInfo(presenter);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_invitations_btn :
                // The button is disabled before the request so repeated taps cannot send duplicate
                // requests. Only showInviteInfo or showInviteError enables it again.
                updateSendButton(false);
                if (presenter.model != null) {
                    presenter.model.getGenerateInfo(presenter);
                }
                break;
            case R.id.detailed_rules_btn :
                // The rules page opens in the app's own web-view screen with a localized title.
                String url = "http://app.example/static/invitationRules.html";
                String title = getString(R.string.wallet_detailed_rules_text);
                Intent webViewIntent = IntentRouter.getWebViewIntent(url, title);
                startActivity(webViewIntent);
                break;
            default :
                break;
        }
    }

    @Override public final void showPopularityInfo(CollectPopularityInfo collectPopularityInfo) {
        // A null result leaves the current texts unchanged.
        if (collectPopularityInfo == null) return;
        String popularityText = getString(R.string.wallet_popularity_you_get_text);
        String signUnit = getString(R.string.sign_unit);
        // The label is the localized prefix, then the split ratio, then the sign unit, for example
        // prefix + "30" + unit.
        StringBuilder thisMonthPopularity = new StringBuilder().append(popularityText)
                .append(collectPopularityInfo.getPopSplitRatio()).append(signUnit);
        mPopularityProportionText.setText(thisMonthPopularity);
        mInvitedSuccessNum.setText(String.valueOf(collectPopularityInfo.getInviteJoinCnt()));
        mAvailableInvitationsNum.setText(String.valueOf(collectPopularityInfo.getInviteValidCnt()));
    }

    @Override public final void showErrorMessage(String errorMessage) {
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override public final void showInviteInfo(GenerateKeyInfo generateKeyInfo) {
        // Storing the key info makes later shareInvitation calls use its total instead of the
        // wallet fallback.
        this.generateKeyInfo = generateKeyInfo;
        updateSendButton(true);
        // Sharing starts 1000 ms after the button has been reset.
        this.mSendInvitationsBtn.postDelayed(new ShareInviteRunnable(this, generateKeyInfo), 1000);
    }

    @Override public final void showInviteError(String errorMessage) {
        updateSendButton(true);
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Background, enabled state and label always change together, so the button never looks
     * enabled while it is disabled.
     */
    private void updateSendButton(boolean enable) {
        if (enable) {
            mSendInvitationsBtn.setBackgroundResource(R.drawable.selector_withdrawal_btn_bg);
            mSendInvitationsBtn.setEnabled(true);
            mSendInvitationsBtn.setText(getString(R.string.wallet_send_weixin_invitation_text));
        } else {
            mSendInvitationsBtn.setBackgroundResource(R.drawable.shape_get_generate_key_btn_bg);
            mSendInvitationsBtn.setEnabled(false);
            mSendInvitationsBtn.setText(getString(R.string.wallet_getting_generate_info_text));
        }
    }
}
