/*
 * Broadcast receiver tied to one record activity: when a broadcast carries the action
 * "action_finish_camera_activity", it finishes that activity, and any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class FinishReceiver extends BroadcastReceiver {

    final RecordActivity activity;

    public FinishReceiver(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_finish_camera_activity")) {
            activity.finish();
        }
    }
}
