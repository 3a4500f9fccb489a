/*
 * When run, shares the invite URL from the generated key info through the activity's static share
 * method. The key info is captured at construction, so a later key does not affect a runnable that
 * already exists.
 */
package unnamed;

import com.zendelia.android.biz.wallet.model.GenerateKeyInfo;
import com.zendelia.android.biz.wallet.ui.CollectPopularityActivity;

public final class ShareInviteRunnable implements Runnable {
    final CollectPopularityActivity activity;
    final GenerateKeyInfo info;

    public ShareInviteRunnable(final CollectPopularityActivity activity,
            final GenerateKeyInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        CollectPopularityActivity.shareInvitation(this.activity, this.info.getInviteUrl());
    }
}
