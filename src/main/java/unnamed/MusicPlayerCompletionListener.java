/*
 * Loops local playback. When the player reports completion and is not playing, the activity's
 * media player is started again, so the chosen track repeats.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.music.ui.LocalMusicActivity;

/**
 * MusicPlayer监听事件 2
 */
public final class MusicPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * 本地音乐Activity
     */
    final LocalMusicActivity activity;

    public MusicPlayerCompletionListener(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying() == false) {
            activity.mediaPlayer.start();// 重新开始
        }
    }
}
