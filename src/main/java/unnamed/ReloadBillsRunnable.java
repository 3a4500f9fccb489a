/*
 * When run, starts loading the next page of bills for the wallet bill activity.
 */
package unnamed;

import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.wallet.ui.WalletBillActivity;

public final class ReloadBillsRunnable implements Runnable {
    final WalletBillActivity activity;

    public ReloadBillsRunnable(final WalletBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String tag = BaseActivity.TAG;
        // The swipe layout is disabled before loading starts.
        this.activity.swipeToLoadLayout.setEnabled(false);
        // Passing false keeps the presenter's current cursor, so this fetches the page after the
        // last one loaded rather than restarting at the first.
        WalletBillActivity.getPresenter(this.activity).loadBills(false);
    }
}
