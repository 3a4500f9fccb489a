/*
 * When the media player finishes, tells the activity's playback listener that playback stopped; if
 * no listener is set, nothing happens.
 */
package unnamed;

import android.media.MediaPlayer;

import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

public final class OnLineCompletionListener implements MediaPlayer.OnCompletionListener {
  final OnLineMusicActivity activity;

  public OnLineCompletionListener(OnLineMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    if (OnLineMusicActivity.getPlaybackListener(activity) != null) {
      OnLineMusicActivity.getPlaybackListener(activity).onPlaybackStopped();
    }
  }
}
