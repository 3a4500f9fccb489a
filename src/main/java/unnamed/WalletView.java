/*
 * Lists display callbacks for the wallet and withdrawal screen: progress, errors, balance,
 * remaining attempts, and withdrawal outcomes. Of these, WithdrawPresenter here calls only
 * showWithdrawResult and showError.
 */
package unnamed;

import com.zendelia.android.biz.wallet.model.WalletInfo;

public interface WalletView {
    void showProgress();

    void showError(final String errMsg);

    void showErrorCode(final String text, final int textColor);

    void showWalletInfo(final WalletInfo walletInfo);

    void showBalance(final double amount);

    void showRemainingTimes(final int visibility);

    void hideProgress();

    void showMessage(final String message);

    void showWithdrawResult(final WalletInfo walletInfo);

    void dismissDialog();

    void showToast(final String toastMessage);

    void showPayInfo(final WalletInfo walletInfo);

    void showWithdrawFailure(final String message);

    void showWithdrawInfo(final WalletInfo walletInfo);
}
