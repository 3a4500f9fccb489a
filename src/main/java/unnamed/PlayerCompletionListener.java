/*
 * At the end of playback, marks the capture stopped and opens the pacing condition so a waiting
 * listener is freed. It then sends a flagged frame with no data down each buffer pin whose format
 * was set; a pin that never got a format receives nothing.
 */
package unnamed;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFrame;

final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {

  PlayerCompletionListener(MediaPlayerCapture capture) {
    this.capture = capture;
  }

  @Override
  public final void onCompletion(IMediaPlayer player) {
    capture.stopped = true;
    capture.syncCondition.open();
    // send end-of-stream frames downstream
    if (capture.bufFormat != null) {
      ImgBufFrame imgBufFrame = new ImgBufFrame(capture.bufFormat, null, 0L);
      imgBufFrame.flags |= 4;
      capture.videoBufPin.onFrameAvailable(imgBufFrame);
    }
    if (capture.audioFormat != null) {
      AudioBufFrame audioBufFrame = new AudioBufFrame(capture.audioFormat, null, 0L);
      audioBufFrame.flags |= 4;
      capture.audioPin.onFrameAvailable(audioBufFrame);
    }
  }

  final MediaPlayerCapture capture;
}
