package unnamed;

import com.zendelia.android.biz.wallet.model.WalletInfo;

/**
 * Callbacks from WeChatFollowPresenter. showError also receives net_error_text when the info is
 * null.
 */
public interface WeChatFollowView {
    void showWalletInfo(final WalletInfo walletInfo);

    void showError(final String msg);
}
