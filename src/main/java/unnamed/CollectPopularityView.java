package unnamed;

import com.zendelia.android.biz.wallet.model.CollectPopularityInfo;
import com.zendelia.android.biz.wallet.model.GenerateKeyInfo;

/**
 * Callbacks from CollectPopularityPresenter: one pair for popularity info and one for invite-key
 * generation.
 */
public interface CollectPopularityView {
    void showPopularityInfo(CollectPopularityInfo collectPopularityInfo);

    void showInviteInfo(final GenerateKeyInfo p0);

    void showErrorMessage(final String p0);

    void showInviteError(final String p0);
}
