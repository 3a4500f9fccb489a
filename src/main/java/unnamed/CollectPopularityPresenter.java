/*
 * Connects the view's popularity and invite screen to its model. The constructor registers the
 * view through BasePresenter's weak-reference slot and creates the model. Each of the four
 * listener callbacks looks the view up again and forwards the result or error message only when
 * that lookup returns non-null. Error codes are dropped; only the message reaches the view.
 */
package unnamed;

import com.zendelia.android.biz.wallet.model.CollectPopularityInfo;
import com.zendelia.android.biz.wallet.model.CollectPopularityModelImpl;
import com.zendelia.android.biz.wallet.model.GenerateKeyInfo;
import com.zendelia.android.biz.wallet.model.OnCollectPopularityInfoSuccessListener;

public final class CollectPopularityPresenter extends BasePresenter
        implements OnCollectPopularityInfoSuccessListener {
    public CollectPopularityModelImpl model;

    public CollectPopularityPresenter(final CollectPopularityView ui) {
        this.addWeakRefObj(ui);
        // The model is public, so callers outside the presenter start the requests and pass this
        // presenter as the listener.
        this.model = new CollectPopularityModelImpl();
    }

    private CollectPopularityView getView() {
        // Asks BasePresenter for the registered object of this interface type. The callbacks treat
        // a null result as "no view to update".
        return this.getUI(CollectPopularityView.class);
    }

    @Override
    public final void onCollectPopularityInfoSuccess(
            final CollectPopularityInfo collectPopularityInfo) {
        final CollectPopularityView view = this.getView();
        if (view != null) {
            view.showPopularityInfo(collectPopularityInfo);
        }
    }

    @Override
    public final void onCollectPopularityInfoError(final int code, final String message) {
        final CollectPopularityView view = this.getView();
        if (view != null) {
            view.showErrorMessage(message);
        }
    }

    @Override
    public final void onGenerateInfoSuccess(final GenerateKeyInfo generateKeyInfo) {
        final CollectPopularityView view = this.getView();
        if (view != null) {
            view.showInviteInfo(generateKeyInfo);
        }
    }

    @Override
    public final void onGenerateInfoError(final int code, final String message) {
        final CollectPopularityView view = this.getView();
        if (view != null) {
            view.showInviteError(message);
        }
    }
}
