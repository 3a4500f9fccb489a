/*
 * Loops the publish screen's preview: when playback finishes, the video view seeks back to the
 * start and plays again, so the clip repeats.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PublishVideoActivity activity;

    public VideoCompletionListener(PublishVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        activity.mVideoView.seekTo(0);
        activity.mVideoView.start();
    }

}
