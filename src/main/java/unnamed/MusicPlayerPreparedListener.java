/*
 * Starts the activity's media player once it finishes preparing, the step after prepareAsync in
 * LocalMusicItemClickListener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.music.ui.LocalMusicActivity;

/**
 * MusicPlayer监听事件1
 */
public final class MusicPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final LocalMusicActivity activity;

    public MusicPlayerPreparedListener(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        LocalMusicActivity.getMediaPlayer(activity).start();
    }
}
