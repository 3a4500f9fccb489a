/*
 * Broadcast receiver holding the cut activity, which it finishes when an intent arrives with the
 * action action_finish_video_cut_activity; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendelia.android.biz.camera.ui.VideoCutActivity;

public final class VideoCutFinishReceiver extends BroadcastReceiver {
    final VideoCutActivity activity;

    public VideoCutFinishReceiver(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getAction() is dereferenced directly, so each delivered intent must carry an action.
        if (intent.getAction().equals("action_finish_video_cut_activity")) {
            activity.finish();
        }
    }
}
