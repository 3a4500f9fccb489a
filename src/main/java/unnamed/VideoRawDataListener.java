/*
 * Republishes each decoded raw video frame from the player on the capture's video buffer pin. It
 * fixes the buffer format on the first frame and paces video against audio through the shared
 * condition variable. It then copies the bytes into a reused direct buffer and returns the array
 * to the player for reuse.
 */
package unnamed;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.framework.ImgBufFormat;
import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class VideoRawDataListener implements KSYMediaPlayer.OnVideoRawDataListener {
  VideoRawDataListener(MediaPlayerCapture capture) {
    this.capture = capture;
  }

  @Override
  public final void onVideoRawDataAvailable(IMediaPlayer player, byte[] rawData, int dataSize, int width, int height, int pixelFormat, long timestamp) {
    if ((rawData != null) && (rawData.length != 0) && (!capture.stopped)) {
      // The prepared listener clears bufFormat, so the width, height and rotation of the first
      // frame after each prepare apply to every later frame.
      if (capture.bufFormat == null) {
        capture.bufFormat = new ImgBufFormat(2, width, height, capture.rotation);
        capture.videoBufPin.onFormatChanged(capture.bufFormat);
      }
      synchronized (capture.syncCondition) {
        if (!capture.timestampLocked) {
          capture.videoTimestamp = timestamp;
          // hold video back while it runs too far ahead of audio
          if ((capture.audioTimestamp > 0L) && (timestamp > 0L) && (timestamp - capture.audioTimestamp > capture.avMaxDiff) && (!capture.stopped)) {
            capture.syncCondition.close();
            capture.syncCondition.block(500L);
          }
          if (capture.audioTimestamp - capture.videoTimestamp <= 0L) {
            capture.syncCondition.open();
          }
        }
      }
      // The array goes back to the player on both paths, including when capture stopped during the
      // wait, since prepare supplies the player with a single raw buffer.
      if (capture.stopped) {
        capture.player.addVideoRawBuffer(rawData);
      } else {
        if ((capture.videoBuffer == null) || (capture.videoBuffer.capacity() < dataSize)) {
          capture.videoBuffer = ByteBuffer.allocateDirect(dataSize);
          capture.videoBuffer.order(ByteOrder.nativeOrder());
        }
        ((Buffer) capture.videoBuffer).clear();
        capture.videoBuffer.put(rawData, 0, dataSize);
        ((Buffer) capture.videoBuffer).flip();
        ImgBufFrame imgBufFrame = new ImgBufFrame(capture.bufFormat, capture.videoBuffer, timestamp);
        capture.videoBufPin.onFrameAvailable(imgBufFrame);
        capture.player.addVideoRawBuffer(rawData);
      }
    }
  }

  final MediaPlayerCapture capture;
}
