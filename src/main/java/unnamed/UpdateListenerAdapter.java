/*
 * Bridges the SDK's update listener to UpdateChecker. Each returned status goes to the checker's
 * callback when one is set, and the UpdateResponse is dropped.
 */
package unnamed;

import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

final class UpdateListenerAdapter implements XiaomiUpdateListener {
    final UpdateChecker owner;
    UpdateListenerAdapter(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdateReturned(int status, UpdateResponse updateResponse) {
        if (this.owner.callback != null) {
            this.owner.callback.onUpdateResult(status);
        }
    }
}
