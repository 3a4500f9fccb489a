/*
 * Forwards the upgrade-check reply to the presenter. A null payload and any failure both reach
 * dispatchUpgrade as null, which shows the error view.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.upgrade.model.Upgrade;

final class UpgradeCheckCallback extends BaseCallback<Result<Upgrade>> {
    final RemoteUpgradeChecker checker;
    final UpgradePresenter presenter;

    UpgradeCheckCallback(RemoteUpgradeChecker checker, UpgradePresenter presenter) {
        super();
        this.checker = checker;
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Result<Upgrade> result) {
        Upgrade data = result.getData();
        if (data != null) {
            // The server's time is saved only when data is present. RemoteUpgradeChecker sends it
            // as lastCheckTime on the next request.
            SharedPrefsUtils.putDefaultLong(BaseApplication.getContext(), "upgrade_last_check_time", data.getLastCheckTime());
        }
        presenter.dispatchUpgrade(data);
    }

    @Override  // error
    public final void onFailure(int code, String msg) {
        presenter.dispatchUpgrade(null);
    }
}
