/*
 * Shows the result of opening a red envelope. The constructor registers the view weakly through
 * BasePresenter and creates the open model. The success and error callbacks forward to the view
 * only while getUI still returns it, and the error code is dropped.
 */
package unnamed;

import com.zendelia.android.biz.wallet.model.OpenRedEnvelopesListener;
import com.zendelia.android.biz.wallet.model.OpenRedEnvelopesModelImpl;
import com.zendelia.android.biz.wallet.model.RedEnvelopesInfo;

public final class RedEnvelopeOpenPresenter extends BasePresenter
        implements OpenRedEnvelopesListener {
    /**
     * The model is public, so outside callers issue the open request with this presenter as the
     * listener.
     */
    public OpenRedEnvelopesModelImpl openModel;

    public RedEnvelopeOpenPresenter(final RedEnvelopeView ui) {
        this.addWeakRefObj(ui);
        this.openModel = new OpenRedEnvelopesModelImpl();
    }

    private RedEnvelopeView getView() {
        return this.getUI(RedEnvelopeView.class);
    }

    @Override
    public final void openRedEnvelopesSuccess(final RedEnvelopesInfo redEnvelopesInfo) {
        final RedEnvelopeView view = this.getView();
        if (view != null) {
            view.setRedEnvelopesInfo(redEnvelopesInfo);
        }
    }

    @Override
    public final void openRedEnvelopesError(final int code, final String message) {
        final RedEnvelopeView view = this.getView();
        if (view != null) {
            view.showError(message);
        }
    }
}
