/*
 * When run, closes the activity it was given.
 */
package unnamed;

import com.zendelia.android.biz.wallet.ui.BindWeiXinActivity;

public final class FinishActivityRunnable implements Runnable {
    final BindWeiXinActivity activity;

    public FinishActivityRunnable(final BindWeiXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
