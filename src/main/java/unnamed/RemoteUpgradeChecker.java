/*
 * Requests upgrade info from the server over Retrofit and hands the reply to UpgradePresenter
 * through UpgradeCheckCallback. Automatic and user checks differ only in the type string they
 * send. Both send the last check time stored in preferences, or 0 when none is stored yet.
 */
package unnamed;

import android.content.Context;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.upgrade.service.UpgradeRetrofitService;

import retrofit2.Call;

public final class RemoteUpgradeChecker implements UpgradeChecker {
    private static int checkCount = 0;
    public CallRegistry tracker = new CallRegistry();

    @Override
    public final void checkAuto(UpgradePresenter presenter) {
        requestUpgrade(presenter, "auto", getLastCheckTime());
    }

    @Override
    public final void checkUser(UpgradePresenter presenter) {
        requestUpgrade(presenter, "user", getLastCheckTime());
    }

    private static long getLastCheckTime() {
        Context context = BaseApplication.getContext();
        return SharedPrefsUtils.getDefaultLong(context, "upgrade_last_check_time", 0L);
    }

    private void requestUpgrade(UpgradePresenter presenter, String type, long lastCheckTime) {
        // 每次请求会取消上次请求
        tracker.cancel("check" + type);
        RetrofitFactory.getInstance();
        Call call = RetrofitFactory.createService(UpgradeRetrofitService.class).fetchUpgradeInfo(type, lastCheckTime);
        call.enqueue(new UpgradeCheckCallback(this, presenter));
        // Each call is recorded under "check"+type. A newer "user" request therefore cancels an
        // older "user" one but not a pending "auto" one, and the presenter can cancel all calls on
        // destroy.
        tracker.add("check" + type, call);
    }
}
