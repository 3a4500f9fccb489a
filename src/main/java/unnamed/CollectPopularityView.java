/*
 * Lists the callbacks the popularity presenter drives: one success display and one error display
 * for popularity data, and one of each for the generated invite key.
 */
package unnamed;

import com.zendelia.android.biz.wallet.model.CollectPopularityInfo;
import com.zendelia.android.biz.wallet.model.GenerateKeyInfo;

public interface CollectPopularityView {
    void showPopularityInfo(CollectPopularityInfo collectPopularityInfo);

    void showInviteInfo(final GenerateKeyInfo generateKeyInfo);

    void showErrorMessage(final String errorMessage);

    void showInviteError(final String errorMessage);
}
