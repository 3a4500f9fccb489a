/*
 * When the search screen's player reaches the end of a track, reports it as a pause through the
 * playback callback's onPausePlayback; with no callback set, nothing happens.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicSearchActivity activity;

    public SearchPlayerCompletionListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        if (MusicSearchActivity.getPlaybackCallback(activity) != null) {
            MusicSearchActivity.getPlaybackCallback(activity).onPausePlayback();
        }
    }
}
