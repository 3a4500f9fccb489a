/*
 * Runs the withdraw-to-WeChat screen. It is started for a result with a WalletInfo parcel, and
 * shows the recipient's profile, the accumulated total and the withdrawable hint. It checks the
 * typed amount as it changes and submits the withdrawal through WithdrawPresenter. Most steps
 * fetch presenter.getView() and call back into this activity's WalletView methods; a missing view
 * or missing data usually ends in the "get info failed" toast from dismissDialog. WalletInfo
 * amounts are in fen while the user types yuan, so the checks multiply or divide by 100. Back
 * press returns result 301 so the wallet screen reloads.
 */
package com.zendelia.android.biz.wallet.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.wallet.model.WalletInfo;

import unnamed.AppUtils;
import unnamed.HideLayoutAnimatorListener;
import unnamed.ImageLoader2;
import unnamed.NumberFormatUtils;
import unnamed.SharedPrefsUtils;
import unnamed.WalletView;
import unnamed.WithdrawPresenter;

/**
 * 提现
 */

public class WithdrawalActivity extends SwipeBackBaseActivity implements TextWatcher, View.OnClickListener, WalletView{
    /**
     * ButterKnife fills these fields. mWithdrawableAmount serves both as the withdrawable hint and
     * as the live validation message.
     */
    @BindView(R.id.layout_point_out)
    LinearLayout mLayoutPointOut;
    @BindView(R.id.sex)
    ImageView mSexImageView;
    @BindView(R.id.weixin_nickname)
    TextView mWeixinNickname;
    @BindView(R.id.photo_imgageview)
    CircleImageView mPhotoImgageview;
    @BindView(R.id.accumulate_withdrawal_amount)
    TextView mAccumulateWithdrawalAmount;
    @BindView(R.id.withdrawable_amount)
    TextView mWithdrawableAmount;
    @BindView(R.id.withdrawal_all)
    TextView mWithdrawalAll;
    @BindView(R.id.this_time_widthdrawal_amount)
    EditText mThisTimeWidthdrawalAmount;
    @BindView(R.id.withdrawal_btn)
    TextView mWithdrawalBtn;
    @BindView(R.id.layout_main)
    LinearLayout mLayoutMain;
    @BindView(R.id.point_out_delete_btn)
    ImageView mPointOutDeleteBtn;


    /**
     * The presenter holds the state the handlers share: walletInfo, the last parsed withdrawAmount
     * in yuan, and the withdrawModel that sends the request.
     */
    private WithdrawPresenter withdrawPresenter;

    /**
     * Uses request code 300, which pairs with result 301 from onBackPressed; the wallet screen
     * reloads on that pair.
     */
    public static void start(Activity activity, WalletInfo walletInfo) {
        Intent starter = new Intent(activity, WithdrawalActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("extra_wallet_info", walletInfo);
        starter.putExtras(b);
        activity.startActivityForResult(starter, 300);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_withdrawal);


        getToolBar().setTitleContent(R.string.wallet_withdrawal_to_weixin);
        getToolBar().setTitleBottomLineVisible(false);


        // If the extra is missing this is null, and showWalletInfo then just shows the failure
        // toast.
        WalletInfo walletInfo = getIntent().getParcelableExtra("extra_wallet_info");


        withdrawPresenter = new WithdrawPresenter(this, walletInfo);


        mWithdrawalAll.setOnClickListener(this);
        mWithdrawalBtn.setOnClickListener(this);
        mThisTimeWidthdrawalAmount.addTextChangedListener(this);
        mPointOutDeleteBtn.setOnClickListener(this);


        // Defaults to true, so the prompt stays visible until the user closes it with the delete
        // button, which stores false.
        boolean showed = SharedPrefsUtils.getDefaultBoolean(BaseApplication.getContext(), "point_out_showed", true);

        // The initial display goes through the presenter's view. If getView returns null, neither
        // the info nor the prompt visibility is applied.
        WalletView walletView = withdrawPresenter.getView();
        if (walletView != null) {
            walletView.showWalletInfo(walletInfo);
        }

        WalletView walletView2 = withdrawPresenter.getView();
        if (walletView2 != null) {
            walletView2.showRemainingTimes(showed ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fills the amount field with the amount showWithdrawInfo derives from the presenter's
            // wallet info.
            case R.id.withdrawal_all:
                WithdrawPresenter withdrawPresenter3 = withdrawPresenter;
                WalletView walletView3 = withdrawPresenter3.getView();
                if (walletView3 != null) {
                    walletView3.showWithdrawInfo(withdrawPresenter3.walletInfo);
                }
                break;
            case R.id.withdrawal_btn:

                WithdrawPresenter withdrawPresenter4 = withdrawPresenter;

                // Empty input shows the "enter an amount" toast, and text that will not parse
                // counts as 0. Anything below 1 yuan shows the "enter an available amount" toast.
                // For example "0.5" and "abc" are refused, while "12" is sent as the string "12".
                // The parsed value stays on the presenter for showWithdrawResult and showPayInfo.
                String amount = mThisTimeWidthdrawalAmount.getText().toString();
                String withdrawStr = null;
                WalletView walletView5 = withdrawPresenter4.getView();
                if (walletView5 != null) {
                    if (AppUtils.isEmpty(amount)) {
                        walletView5.showProgress();
                    } else {
                        try {
                            withdrawPresenter4.withdrawAmount = Double.parseDouble(amount);
                        } catch (NumberFormatException e) {
                            withdrawPresenter4.withdrawAmount = 0;
                        }
                        if (withdrawPresenter4.withdrawAmount < 1) {
                            walletView5.hideProgress();
                        } else {
                            withdrawStr = amount;
                        }
                    }
                }

                // The request is sent only when validation set withdrawStr and a model exists. The
                // raw typed text goes under "withdrawAmount".
                if (withdrawPresenter4.withdrawModel != null && !AppUtils.isEmpty(withdrawStr)) {
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("withdrawAmount", withdrawStr);
                    withdrawPresenter4.withdrawModel.withdrawal(params, withdrawPresenter4);
                    return;

                }
                break;
            case R.id.point_out_delete_btn:
                WithdrawPresenter withdrawPresenter6 = withdrawPresenter;
                LinearLayout mainView = mLayoutMain;
                LinearLayout pointOutView = mLayoutPointOut;

                // Storing false keeps the prompt hidden on later visits.
                SharedPrefsUtils.putDefaultBoolean(BaseApplication.getContext(), "point_out_showed", false);
                // INVISIBLE rather than GONE keeps the prompt's space and height. That way
                // getHeight below is non-zero and the main layout does not jump before the 500ms
                // upward slide by that height. HideLayoutAnimatorListener receives both views and
                // the presenter for the end of the animation.
                pointOutView.setVisibility(View.INVISIBLE);
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mainView, View.TRANSLATION_Y, 0, -pointOutView.getHeight());
                translateAnimator.setDuration(500);
                translateAnimator.setInterpolator(new DecelerateInterpolator());
                translateAnimator.addListener(new HideLayoutAnimatorListener(withdrawPresenter6,pointOutView, mainView));
                translateAnimator.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns result 301 with the launching intent so the wallet screen reloads. Other ways of
        // finishing, such as showBalance, set no result here.
        setResult(301, this.getIntent());
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        WithdrawPresenter withdrawPresenter1 = withdrawPresenter;
        String amount = s.toString();
        final WalletView walletView = withdrawPresenter1.getView();
        if (walletView != null && !AppUtils.isEmpty(amount)) {

            double withdrawAmount;
            try {
                withdrawAmount = Double.parseDouble(amount) * 100; // typed in yuan, compared in fen
            } catch (NumberFormatException e) {
                return;
            }
            double parseDouble4 = withdrawPresenter1.walletInfo.getWithdrawableByFen();

            if (withdrawAmount > parseDouble4) {
                walletView.showErrorCode(BaseApplication.getContext().getString(R.string.wallet_withdrawal_out_of_amount), ContextCompat.getColor(BaseApplication.getContext(), R.color.color_fd2b4a));
            } else if (withdrawAmount > 20000) {
                walletView.showErrorCode(BaseApplication.getContext().getString(R.string.wallet_withdrawal_amount_please_less_than_200), ContextCompat.getColor(BaseApplication.getContext(), R.color.color_919090));
            } else {
                walletView.showErrorCode(WithdrawPresenter.buildWithdrawHint(BaseApplication.getContext(), withdrawPresenter1.walletInfo), ContextCompat.getColor(BaseApplication.getContext(), R.color.color_919090));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public final void showWalletInfo(WalletInfo walletInfo) {
        showWithdrawInfo2(walletInfo);
    }

    /**
     * Null info only shows the failure toast. Sex 0 loads the avatar with the female placeholder
     * and icon, and sex 1 with the male ones; any other value sets the nickname only.
     */
    private void showWithdrawInfo2(WalletInfo walletInfo) {
        if (walletInfo == null) {
            dismissDialog();
            return;
        }
        User withdrawToUser = walletInfo.getWithdrawToUser();
        if (withdrawToUser != null) {

            if (walletInfo.getWithdrawToUser().getSex() == 0) {
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), withdrawToUser.getHeadurl(), mPhotoImgageview, R.drawable.default_photo_no_login_female);
                mSexImageView.setImageResource(R.drawable.sex_female);
            } else if (withdrawToUser.getSex() == 1) {
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), withdrawToUser.getHeadurl(), mPhotoImgageview, R.drawable.default_photo_no_login_male);
                mSexImageView.setImageResource(R.drawable.sex_male);
            }
            mWeixinNickname.setText(withdrawToUser.getNickname());

        }

        WithdrawPresenter withdrawPresenter2 = this.withdrawPresenter;
        Context applicationContext = getApplicationContext();
        // The accumulated total is the label, then the fen amount through formatAmount, then the
        // currency unit. It is shown through showMessage.
        String msg = applicationContext.getString(R.string.wallet_accumulate_withdrawal_amount) +
                NumberFormatUtils.formatAmount(walletInfo.getWithdrawedByFen()) +
                applicationContext.getString(R.string.rmb_unit);
        WalletView walletView = withdrawPresenter2.getView();
        if (walletView != null) {
            walletView.showMessage(msg);
        } else {
            dismissDialog();
        }

        WithdrawPresenter withdrawPresenter4 = this.withdrawPresenter;
        // The withdrawable hint from buildWithdrawHint goes into mWithdrawableAmount through
        // showWithdrawFailure. It is the same text onTextChanged restores for valid input.
        String withdrawHint = WithdrawPresenter.buildWithdrawHint(getApplicationContext(), walletInfo);
        WalletView walletView2 = withdrawPresenter4.getView();
        if (walletView2 != null) {
            walletView2.showWithdrawFailure(withdrawHint);
        } else {
            dismissDialog();
        }

        WithdrawPresenter withdrawPresenter5 = this.withdrawPresenter;
        Context applicationContext3 = getApplicationContext();
        // At 20000 fen or more, the withdraw-all button reads as a 200 withdrawal; below that it
        // reads as withdrawing everything.
        String withdrawText = walletInfo.getWithdrawableByFen()>= 20000 ?
                applicationContext3.getString(R.string.wallet_withdrawal_200) :
                applicationContext3.getString(R.string.wallet_withdrawal_all);
        WalletView walletView3 = withdrawPresenter5.getView();
        if (walletView3 != null) {
            walletView3.showToast(withdrawText);
        }
    }

    @Override
    public final void showError(String errMsg) {
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showPayInfo(WalletInfo walletInfo) {
        if (this.mWithdrawableAmount == null) {
            dismissDialog();
            return;
        }
        showWithdrawInfo2(walletInfo);
        WithdrawPresenter presenter = this.withdrawPresenter;
        WalletView walletView = presenter.getView();
        if (walletView != null) {
            walletView.showBalance(presenter.withdrawAmount);
        }
    }

    @Override
    public final void showRemainingTimes(int visibility) {
        mLayoutPointOut.setVisibility(visibility);
    }

    @Override
    public final void showMessage(String message) {
        if (mAccumulateWithdrawalAmount != null && !AppUtils.isEmpty(message)) {
            mAccumulateWithdrawalAmount.setText(message);
            return;
        }
        dismissDialog();
    }

    @Override
    public final void hideProgress() {

        Toast.makeText(getApplicationContext(), getString(R.string.wallet_input_available_withdrawal_amount), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void dismissDialog() {
        Toast.makeText(getApplicationContext(), getString(R.string.wallet_get_info_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showWithdrawInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            String withdrawAmount;
            if (walletInfo.getWithdrawableByFen() > 20000) {
                withdrawAmount = "200";
            } else {
                int floor =  (int) Math.floor(walletInfo.getWithdrawableByFen());
                withdrawAmount = String.valueOf(floor / 100);
            }

            mThisTimeWidthdrawalAmount.setText(withdrawAmount);
            mThisTimeWidthdrawalAmount.setSelection(withdrawAmount.length());
            return;
        }
        dismissDialog();
    }

    @Override
    public final void showBalance(double amount) {
        WithdrawalResultActivity.launch(this, amount);
        finish();
    }

    @Override
    public final void showWithdrawResult(WalletInfo walletInfo) {
        WithdrawPresenter pr = this.withdrawPresenter;
        WalletView walletView = pr.getView();
        if (walletView != null) {
            if (walletInfo == null) {
                double temp = pr.walletInfo.getWithdrawable() - pr.withdrawAmount;
                pr.walletInfo.setWithdrawable(temp);
            } else {
                pr.walletInfo.setWithdrawable(walletInfo.getWithdrawable());
            }
            walletView.showPayInfo(pr.walletInfo);
            return;
        }
        dismissDialog();
    }

    @Override
    public final void showWithdrawFailure(String message) {
        if (mWithdrawableAmount != null && !AppUtils.isEmpty(message)) {
            mWithdrawableAmount.setText(message);
            return;
        }
        dismissDialog();
    }

    @Override
    public final void showProgress() {
        Toast.makeText(getApplicationContext(), getString(R.string.wallet_input_withdrawal_amount), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showToast(String toastMessage) {
        if (toastMessage != null && !AppUtils.isEmpty(toastMessage)) {
            mWithdrawalAll.setText(toastMessage);
            return;
        }
        dismissDialog();
    }

    @Override
    public final void showErrorCode(String text, int textColor) {
        mWithdrawableAmount.setText(text);
        mWithdrawableAmount.setTextColor(textColor);
    }

}
