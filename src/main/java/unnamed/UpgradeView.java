/*
 * Outcomes of an upgrade check, which UpgradePresenter.dispatchUpgrade routes to the screen.
 */
package unnamed;

import com.zendelia.android.biz.upgrade.model.Upgrade;

public interface UpgradeView {
    void showError();

    void showNoUpgrade(Upgrade upgrade);

    void showForceUpgrade(Upgrade upgrade);

    void showOptionalUpgrade(Upgrade upgrade);
}
