/*
 * Turns an Upgrade reply into exactly one UpgradeView call, and owns the checker that fetches the
 * reply. The view is handed to BasePresenter in the constructor and looked up with getUI at
 * dispatch time. If getUI returns null, the reply is dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.zendelia.android.biz.upgrade.model.Upgrade;

public final class UpgradePresenter extends BasePresenter {
    public UpgradeChecker checker = new RemoteUpgradeChecker();

    public UpgradePresenter(UpgradeView ui) {
        super();
        addWeakRefObj(ui);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels every check call recorded in the checker's tracker.
        if (this.checker instanceof RemoteUpgradeChecker) {
            ((RemoteUpgradeChecker) this.checker).tracker.cancelAll();
        }
    }

    public final void dispatchUpgrade(Upgrade upgrade) {
        UpgradeView ui = getUI(UpgradeView.class);
        if (ui != null) {
            if (upgrade == null) {
                ui.showError();
            } else {
                // 不需要升级 or type 或 newVersion 不明确
                boolean noUpgrade = "no_need_upgrade".equals(upgrade.getType())
                        || TextUtils.isEmpty(upgrade.getType())
                        || TextUtils.isEmpty(upgrade.getNewVersion());
                // For example, type "x" with newVersion "2.0" is neither no-upgrade nor forced, so
                // the optional prompt is shown. An empty type or newVersion always means no
                // upgrade.
                if (noUpgrade) {
                    ui.showNoUpgrade(upgrade);
                } else if ("force_upgrade".equals(upgrade.getType())) {
                    ui.showForceUpgrade(upgrade);
                } else {
                    ui.showOptionalUpgrade(upgrade);
                }
            }
        }
    }
}
