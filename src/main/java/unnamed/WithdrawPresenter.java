/*
 * Manages withdrawal results for the wallet view. The constructor registers the view weakly,
 * creates the withdrawal model and keeps the wallet info it is given. The success and error
 * callbacks forward to the view only when getUI returns it. A static helper builds the hint text
 * for the withdrawable amount.
 */
package unnamed;

import android.content.Context;

import com.zendelia.android.R;
import com.zendelia.android.biz.wallet.model.OnWithdrawalSuccessListener;
import com.zendelia.android.biz.wallet.model.WalletInfo;
import com.zendelia.android.biz.wallet.model.WithdrawalModelImpl;

public final class WithdrawPresenter extends BasePresenter implements OnWithdrawalSuccessListener {
    /**
     * Public and not written anywhere in this class; outside code sets and reads it.
     */
    public double withdrawAmount;
    public WithdrawalModelImpl withdrawModel;
    public WalletInfo walletInfo;

    public WithdrawPresenter(final WalletView walletView, final WalletInfo walletInfo) {
        this.addWeakRefObj(walletView);
        this.withdrawModel = new WithdrawalModelImpl();
        this.walletInfo = walletInfo;
    }

    public WalletView getView() {
        return this.getUI(WalletView.class);
    }

    @Override
    public final void onWithdrawalSuccess(final WalletInfo walletInfo) {
        final WalletView view = this.getView();
        if (view != null) {
            view.showWithdrawResult(walletInfo);
        }
    }

    /**
     * Builds the hint text from resource strings, and getWithdrawableByFen must not fail on the
     * info passed in. Above 20000 fen, it shows the amount followed by the one-time withdrawal
     * limit text. At 20000 or below, it shows the withdrawable-amount label, the amount and the
     * currency unit. For example, 25000 takes the first form, and exactly 20000 takes the second.
     */
    public static String buildWithdrawHint(final Context context, final WalletInfo walletInfo) {
        final StringBuilder result = new StringBuilder();
        if (walletInfo.getWithdrawableByFen() > 20000.0) {
            result.append(context.getString(R.string.wallet_amount))
                .append(
                        NumberFormatUtils.formatAmount(walletInfo.getWithdrawableByFen()))
                .append(context.getString(R.string.wallet_one_time_withdrawal_200));
        } else {
            result.append(context.getString(R.string.wallet_withdrawable_amount))
                .append(
                        NumberFormatUtils.formatAmount(walletInfo.getWithdrawableByFen()))
                .append(context.getString(R.string.rmb_unit));
        }
        return result.toString();
    }

    @Override
    public final void onWithDrawalError(final int code, final String message) {
        final WalletView view = this.getView();
        if (view != null) {
            // Only the message is shown; the code is dropped.
            view.showError(message);
        }
    }
}
