/*
 * Runnable that finishes the given QQ share activity whenever it is run.
 */
package unnamed;

import com.zendelia.android.wxapi.QQShareActivity;

public final class FinishActivityTask implements Runnable {
    final QQShareActivity activity;

    public FinishActivityTask(QQShareActivity qQShareActivity) {
        this.activity = qQShareActivity;
    }

    public final void run() {
        this.activity.finish();
    }
}
