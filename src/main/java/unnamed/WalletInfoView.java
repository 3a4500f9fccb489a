package unnamed;

import com.zendelia.android.biz.wallet.model.WalletInfo;

/**
 * Receives wallet info or an error message from WalletInfoPresenter.
 */
public interface WalletInfoView {
    void showWalletInfo(final WalletInfo p0);

    void showError(final String p0);
}
