package unnamed;

import com.zendelia.android.biz.wallet.model.WalletInfo;

/**
 * Implemented by the wallet screen. WithdrawPresenter calls only showWithdrawResult and showError.
 */
public interface WalletView {
    void showProgress();

    void showError(final String p0);

    void showErrorCode(final String p0, final int p1);

    void showWalletInfo(final WalletInfo p0);

    void showBalance(final double p0);

    void showRemainingTimes(final int p0);

    void hideProgress();

    void showMessage(final String p0);

    void showWithdrawResult(final WalletInfo p0);

    void dismissDialog();

    void showToast(final String p0);

    void showPayInfo(final WalletInfo p0);

    void showWithdrawFailure(final String p0);

    void showWithdrawInfo(final WalletInfo p0);
}
