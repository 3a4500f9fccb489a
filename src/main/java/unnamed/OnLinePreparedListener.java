/*
 * Once the media player has prepared its source, starts the activity's player and then tells the
 * playback listener, if one is set, that playback began.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

public final class OnLinePreparedListener implements MediaPlayer.OnPreparedListener {
  final OnLineMusicActivity activity;

  public OnLinePreparedListener(OnLineMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer player) {
    OnLineMusicActivity.getMediaPlayer(activity).start();
    if (OnLineMusicActivity.getPlaybackListener(activity) != null) {
      OnLineMusicActivity.getPlaybackListener(activity).onPlaybackStarted();
    }
  }
}
