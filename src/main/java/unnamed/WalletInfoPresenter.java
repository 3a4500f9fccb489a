/*
 * Delivers wallet info to its view. The constructor registers the view weakly and creates a public
 * model. The success and error callbacks forward the info or message only when getUI returns the
 * view, and the error code is dropped.
 */
package unnamed;

import com.zendelia.android.biz.wallet.model.OnGetWalletInfoSuccessListener;
import com.zendelia.android.biz.wallet.model.WalletInfo;
import com.zendelia.android.biz.wallet.model.WalletModelImpl;

public final class WalletInfoPresenter extends BasePresenter
        implements OnGetWalletInfoSuccessListener {
    /**
     * Public so that outside callers can start the request with this presenter as the listener.
     */
    public WalletModelImpl walletModel;

    public WalletInfoPresenter(final WalletInfoView ui) {
        this.addWeakRefObj(ui);
        this.walletModel = new WalletModelImpl();
    }

    private WalletInfoView getView() {
        return this.getUI(WalletInfoView.class);
    }

    @Override
    public final void onGetWalletInfoSuccess(final WalletInfo walletInfo) {
        final WalletInfoView view = this.getView();
        if (view != null) {
            view.showWalletInfo(walletInfo);
        }
    }

    @Override
    public final void onGetWalletInfoError(final int code, final String message) {
        final WalletInfoView view = this.getView();
        if (view != null) {
            // Only the message reaches the view.
            view.showError(message);
        }
    }
}
