/*
 * Shows the wallet home screen with the withdrawable balance, popularity counts and the WeChat
 * authorization state, and routes taps to the related screens. onCreate binds the views, sets up
 * the title bar, creates a WalletInfoPresenter with this activity as its WalletInfoView, and
 * requests wallet data. The request is repeated in onResume and after child screens return a
 * matching request/result pair. showWalletInfo caches each non-null result in walletInfo. onClick
 * reads that cached authResultType to choose between binding WeChat, following the public account,
 * or withdrawing.
 */
package com.zendelia.android.biz.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackActivity;
import com.zendelia.android.base.view.BadgerView;
import com.zendelia.android.biz.wallet.model.WalletInfo;

import unnamed.IntentRouter;
import unnamed.NumberFormatUtils;
import unnamed.WalletInfoPresenter;
import unnamed.WalletInfoView;

/**
 * 钱包首页
 */


public class WalletActivity extends SwipeBackActivity implements View.OnClickListener, WalletInfoView {

    /**
     * ButterKnife fills these fields in onCreate. They stay null until ButterKnife.bind runs, so
     * no view code may run before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.title_left_layout)
    RelativeLayout mTitleLeftLayout;
    @BindView(R.id.title_right_right_layout)
    RelativeLayout mLayoutTitleRightRight;
    @BindView(R.id.title_left_button)
    BadgerView mTitleLeftButton;
    @BindView(R.id.title_content)
    TextView mTitleContent;
    @BindView(R.id.title_right_right_button)
    TextView mTitleRightRightButton;
    @BindView(R.id.title_bottom_line)
    View mTitleBottomLine;
    @BindView(R.id.weixin_img)
    ImageView mWeixinImg;
    @BindView(R.id.money_num)
    TextView mMoneyNum;
    @BindView(R.id.get_popularity_value)
    TextView mGetPopularityValue;
    @BindView(R.id.today_popularity_value)
    TextView mTodayPopularityValue;
    @BindView(R.id.accumulate_popularity_value)
    TextView mAccumulatePopuArityValue;
    @BindView(R.id.label_grant_authorization)
    TextView mLabelGrantAuthorization;
    @BindView(R.id.common_problem)
    TextView mCommonProblem;
    @BindView(R.id.layout_popularity_value)
    LinearLayout mLayoutPopularityValue;
    @BindView(R.id.layout_withdrawal)
    LinearLayout mLayoutWithdrawal;
    @BindView(R.id.layout_wallet_invitation_qualification_entrance)
    LinearLayout mLayoutWalletInvitationQualificationEntrance;


    /**
     * Holds the last non-null WalletInfo passed to showWalletInfo. It is null until the first load
     * succeeds, and during that time tapping withdrawal does nothing.
     */
    private WalletInfo walletInfo;

    private WalletInfoPresenter walletPresenter;

    /**
     * Opens the screen with a plain startActivity, so this activity returns no result to its
     * caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WalletActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this line stays ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);
        // This has to come after setContentView, because the bound ids are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        mTitleLeftButton.setImageResource(R.drawable.title_white_back);
        mTitleContent.setText(R.string.personal_my_wallet_text);
        mTitleContent.setVisibility(View.VISIBLE);
        mTitleContent.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bill_img);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic minimum size first; otherwise the bill icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleRightRightButton.setCompoundDrawables(drawable, null, null, null);

        mLayoutTitleRightRight.setVisibility(View.VISIBLE);

        mTitleBottomLine.setVisibility(View.GONE);

        walletPresenter = new WalletInfoPresenter(this);

        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by view id.
        mTitleLeftLayout.setOnClickListener(this);
        mLayoutTitleRightRight.setOnClickListener(this);
        mCommonProblem.setOnClickListener(this);
        mLayoutWithdrawal.setOnClickListener(this);
        mGetPopularityValue.setOnClickListener(this);
        mCommonProblem.setOnClickListener(this);
        mLayoutWalletInvitationQualificationEntrance.setOnClickListener(this);

        //初始化就去服务器查询一次钱包数据
        loadWalletInfo();
    }

    /**
     * The request goes out only when the presenter has a model. If walletModel is null, nothing is
     * loaded and no error is shown.
     */
    private void loadWalletInfo() {
        if (walletPresenter.walletModel != null) {
            walletPresenter.walletModel.getWalletInfo(walletPresenter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWalletInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.title_right_right_layout:
                WalletBillActivity.start(this);
                break;
            case R.id.get_popularity_value:
                startActivity(IntentRouter.getWebViewIntent("http://app.example/static/getFansPoint.html", getString(R.string.wallet_get_popularity_value)));
                break;
            // The next screen depends on the cached authorization type: not bound opens the WeChat
            // bind screen, bound but not following opens the follow screen, and bound and
            // following opens withdrawal. An unknown type, or no data yet, leaves the tap
            // unhandled.
            case R.id.layout_withdrawal:

                if (walletInfo != null) {
                    String authResultType = walletInfo.getAuthResultType();
                    if ("no_bind_no_focus".equals(authResultType)) {
                        BindWeiXinActivity.start(this, walletInfo);
                    } else if ("bounded_without_focus".equals(authResultType)) {
                        FollowWeChatPublicSignal.start(this, walletInfo);
                    } else if ("bounded_and_focused".equals(authResultType)) {
                        WithdrawalActivity.start(this, walletInfo);
                    }
                }
                break;
            case R.id.common_problem:
                startActivity(IntentRouter.getWebViewIntent("http://app.example/static/generalProblem.html", getString(R.string.wallet_common_problem_text)));
                break;

            case R.id.layout_wallet_invitation_qualification_entrance:
                // walletInfo is passed through as is, so it can be null if the first load has not
                // returned.
                CollectPopularityActivity.start(this, walletInfo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            loadWalletInfo();
        } else if (requestCode == 200 && resultCode == 201) {
            loadWalletInfo();
        } else if (requestCode == 300 && resultCode == 301) {
            loadWalletInfo();
        }
    }

    /**
     * Switches the authorization label between the authorized text in red and the unauthorized
     * text in grey.
     */
    private void showAuthorizationState(boolean isAuthorized) {
        if (isAuthorized) {
            mLabelGrantAuthorization.setText(getString(R.string.wallet_authorized));
            mLabelGrantAuthorization.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        } else {
            mLabelGrantAuthorization.setText(getString(R.string.wallet_unauthorized));
            mLabelGrantAuthorization.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_b0b0b0));
        }
    }

    @Override
    public final void showError(String errMsg) {
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showWalletInfo(WalletInfo walletInfo) {

        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            mMoneyNum.setText(NumberFormatUtils.formatAmount(walletInfo.getWithdrawableByFen()));
            mTodayPopularityValue.setText(String.valueOf(walletInfo.getTodayPop()));
            mAccumulatePopuArityValue.setText(String.valueOf(walletInfo.getTotalPop()));

            // The invitation entrance and both popularity views are shown or hidden separately,
            // driven by the two flags on the result.
            if (this.walletInfo.isWalletInviteAllowed()) {
                mLayoutWalletInvitationQualificationEntrance.setVisibility(View.VISIBLE);
            } else {
                mLayoutWalletInvitationQualificationEntrance.setVisibility(View.GONE);
            }
            if (this.walletInfo.isWalletPopAllowed()) {
                mGetPopularityValue.setVisibility(View.VISIBLE);
                mLayoutPopularityValue.setVisibility(View.VISIBLE);
            } else {
                mGetPopularityValue.setVisibility(View.GONE);
                mLayoutPopularityValue.setVisibility(View.GONE);
            }
            String authResultType = walletInfo.getAuthResultType();
            // The icon is selected and the label turns to authorized only for
            // "bounded_and_focused". Any type not listed keeps the previous icon state and label.
            switch (authResultType) {
                case "no_bind_no_focus":
                        /*
                         * 未授权
                         */
                    mWeixinImg.setSelected(false);
                    showAuthorizationState(false);
                    break;
                case "bounded_without_focus":
                        /*
                         * 未关注
                         */
                    mWeixinImg.setSelected(false);
                    showAuthorizationState(false);
                    break;
                case "bounded_and_focused":
                        /*
                         * 已授权，点击跳转到提现的页面
                         */
                    mWeixinImg.setSelected(true);
                    showAuthorizationState(true);
                    break;
                default:
                    break;
            }
        }
    }
}
