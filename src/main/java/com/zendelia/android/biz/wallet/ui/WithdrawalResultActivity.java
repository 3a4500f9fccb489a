/*
 * Shows the result of a withdrawal. launch starts this screen with the amount stored as a double
 * extra. onCreate reads the amount back, builds the success line and passes it through the
 * presenter's getUI lookup for WithdrawalResultUI to setAmountText, which this activity
 * implements. The complete button closes the screen through onClick.
 */
package com.zendelia.android.biz.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.activity.BaseActivity;

import unnamed.WalletViewPresenter;
import unnamed.WithdrawalResultUI;

/**
 * 提现结果页（提现成功）
 */
public class WithdrawalResultActivity extends BaseActivity implements View.OnClickListener, WithdrawalResultUI {

    @BindView(R.id.withdrawal_success_amount)
    TextView mWithdrawalSuccessAmount;
    @BindView(R.id.complete_btn)
    TextView mCompleteBtn;

    private WalletViewPresenter presenter;
    private static final String EXTRA_AMOUNT = "extra_amount";

    /**
     * The amount travels under EXTRA_AMOUNT and onCreate reads the same key, so both sides must
     * change together.
     */
    public static void launch(Context context, double amount) {
        Intent intent = new Intent(context, WithdrawalResultActivity.class);
        intent.putExtra(EXTRA_AMOUNT, amount);
        context.startActivity(intent);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_withdrawal_result);
        getToolBar().setTitleContent(R.string.wallet_withdrawal_result_title);
        presenter = new WalletViewPresenter(this);
        // mCompleteBtn must already be bound to the inflated layout at this point. Clicks on it
        // reach onClick below.
        mCompleteBtn.setOnClickListener(this);
        // A missing extra yields 0. The amount is concatenated as a Java double, so 10 renders as
        // "10.0" and 12.5 as "12.5" between the two label strings.
        double mAmount = getIntent().getDoubleExtra(EXTRA_AMOUNT, 0);
        WithdrawalResultUI ui = presenter.getUI(WithdrawalResultUI.class);
        // When getUI returns null, no text is set and the amount view keeps its layout default.
        if (ui != null) {
            ui.setAmountText(BaseApplication.getContext().getString(R.string.wallet_label_withdrawal_success) +
                    mAmount + BaseApplication.getContext().getString(R.string.wallet_label_amount_unit));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 完成
            case R.id.complete_btn:
                finish();
                break;
        }
    }

    @Override
    public final void setAmountText(String amountContent) {
        // The null check turns a call made without a bound view into a no-op.
        if (mWithdrawalSuccessAmount != null) {
            mWithdrawalSuccessAmount.setText(amountContent);
        }
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }
}
