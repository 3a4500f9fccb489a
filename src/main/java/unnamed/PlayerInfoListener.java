/*
 * Records the player's reported rotation on the capture and never consumes an info event.
 */
package unnamed;

import com.ksyun.media.player.IMediaPlayer;

final class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
  PlayerInfoListener(MediaPlayerCapture capture) {
    this.capture = capture;
  }

  @Override
  public final boolean onInfo(IMediaPlayer player, int what, int extra) {
    switch(what) {
      // rotation reported by the player
      case 10001:
        // Odd multiples of 90 are mirrored, so 90 becomes 270, 270 becomes 90 and 450 becomes 270;
        // multiples of 180 are kept as given.
        if (extra % 180 != 0) {
          capture.rotation = 360 - extra % 360;
          return false;
        } else {
          capture.rotation = extra;
          return false;
        }
      default:
        return false;
    }
  }

  final MediaPlayerCapture capture;
}
