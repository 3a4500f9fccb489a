/*
 * Once the search screen's player has prepared its source, starts that player and then calls the
 * playback callback's onPlay, if a callback is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicSearchActivity activity;

    public SearchPlayerPreparedListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        MusicSearchActivity.getMediaPlayer(activity).start();
        if (MusicSearchActivity.getPlaybackCallback(activity) != null) {
            MusicSearchActivity.getPlaybackCallback(activity).onPlay();
        }
    }
}
