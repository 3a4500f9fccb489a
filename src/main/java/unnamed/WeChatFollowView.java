package unnamed;

import com.zendelia.android.biz.wallet.model.WalletInfo;

/**
 * Callbacks from WeChatFollowPresenter. showError also receives net_error_text when the info is
 * null.
 */
public interface WeChatFollowView {
    void showWalletInfo(final WalletInfo p0);

    void showError(final String p0);
}
