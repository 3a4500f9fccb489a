/*
 * Starts the preview as soon as the player is prepared, with both left and right volume at 0, so
 * the preview plays muted.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PublishVideoActivity activity;

    public VideoPreparedListener(PublishVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setVolume(0.0F, 0.0F);
        mediaPlayer.start();
    }

}
