/*
 * When run, copies a fixed label string resource to the clipboard and then shows a short toast
 * confirming the copy.
 */
package unnamed;

import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.wallet.ui.FollowWeChatPublicSignal;

public final class CopyWeChatSignalRunnable implements Runnable {
    final FollowWeChatPublicSignal activity;

    public CopyWeChatSignalRunnable(final FollowWeChatPublicSignal activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppUtils.copyToClipboard(this.activity.getString(R.string.wallet_label_weiguan_label_text));
        // Uses the application context for the toast, so the toast does not hold on to the
        // activity.
        Toast.makeText(this.activity.getApplicationContext(),
                        (CharSequence)this.activity.getString(R.string.toast_weiguan_pubic_signal_copyed_text),
                        Toast.LENGTH_SHORT).show();
    }
}
