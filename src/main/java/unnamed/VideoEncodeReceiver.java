/*
 * Switches the publish screen's preview to the encoded file when the first encoder reports
 * success, starting playback and hiding the cover text; any other action changes nothing on
 * screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

public final class VideoEncodeReceiver extends BroadcastReceiver {
    final PublishVideoActivity activity;

    public VideoEncodeReceiver(PublishVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("encode_nex_success")) {
            String path = intent.getStringExtra("video_path");
            new StringBuilder("onReceiver sucess ::: ").append(path);
            // The path comes from the video_path extra, and the cover text stays visible until
            // this success arrives.
            activity.mVideoView.setVideoPath(path);
            activity.mVideoView.start();
            activity.mCoverText.setVisibility(View.GONE);
        } else {
            action.equals("encode_nex_failed");
        }
    }

}
