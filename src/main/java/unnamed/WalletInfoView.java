package unnamed;

import com.zendelia.android.biz.wallet.model.WalletInfo;

/**
 * Lists the two results of a wallet info request: the info itself, or an error message.
 */
public interface WalletInfoView {
    void showWalletInfo(final WalletInfo walletInfo);

    void showError(final String errMsg);
}
