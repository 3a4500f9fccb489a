/*
 * Asks the market update SDK (XiaomiUpdateAgent) whether an update exists, with its automatic
 * popup turned off. The SDK's status code reaches the callback field through
 * UpdateListenerAdapter.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();
    private XiaomiUpdateListener updateListener = new UpdateListenerAdapter(this);
    public UpdateCallback callback;

    public final void checkForUpdate(Context context) {
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        // The listener is set before update is called, so the result of this check is sent to this
        // checker's adapter.
        XiaomiUpdateAgent.setUpdateListener(this.updateListener);
        XiaomiUpdateAgent.update(context);
    }

    public interface UpdateCallback {
        void onUpdateResult(int status);
    }
}
