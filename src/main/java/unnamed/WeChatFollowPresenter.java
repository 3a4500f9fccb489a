/*
 * Loads wallet info for the follow screen. loadWalletInfo asks the model and passes this presenter
 * as the listener. A successful but null result is shown as the generic network-error string.
 * Errors pass only their message to the view, and every callback does nothing when getUI returns
 * null.
 */
package unnamed;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.wallet.model.FollowWeChatPublicSignalModelImpl;
import com.zendelia.android.biz.wallet.model.OnFollowWeChatPublicSignalListener;
import com.zendelia.android.biz.wallet.model.WalletInfo;

public final class WeChatFollowPresenter extends BasePresenter
        implements OnFollowWeChatPublicSignalListener {
    private FollowWeChatPublicSignalModelImpl followModel;

    public WeChatFollowPresenter(final WeChatFollowView ui) {
        this.addWeakRefObj(ui);
        this.followModel = new FollowWeChatPublicSignalModelImpl();
    }

    private WeChatFollowView getWalletView() {
        return this.getUI(WeChatFollowView.class);
    }

    public final void loadWalletInfo() {
        // The null check guards against a missing model before the request is made.
        if (this.followModel != null) {
            this.followModel.getWalletInfo(this);
        }
    }

    @Override
    public final void onFollowWeChatPublicSignalSuccessListener(final WalletInfo walletInfo) {
        final WeChatFollowView view = this.getWalletView();
        if (view != null) {
            // A success callback with no info is treated as a failure, using the app-wide
            // network-error text.
            if (walletInfo != null) {
                view.showWalletInfo(walletInfo);
            } else {
                view.showError(BaseApplication.getContext().getString(R.string.net_error_text));
            }
        }
    }

    @Override
    public final void onFollowWeChatPublicSignalError(final int code, final String message) {
        final WeChatFollowView view = this.getWalletView();
        if (view != null) {
            // The error code is ignored.
            view.showError(message);
        }
    }
}
