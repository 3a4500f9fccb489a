/*
 * Feeds decoded PCM audio from the player into the capture's audio pin. Each callback fixes the
 * format on first use and backdates the timestamp to the buffer's first sample. It then takes part
 * in the audio/video pacing it shares with the video raw-data listener through the capture's
 * condition variable. Last, it copies heap buffers into a reused direct buffer and emits a frame.
 */
package unnamed;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.framework.AVConst;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class AudioPcmListener implements KSYMediaPlayer.OnAudioPCMListener {
  AudioPcmListener(MediaPlayerCapture capture) {
    this.capture = capture;
  }

  @Override
  public final void onAudioPCMAvailable(IMediaPlayer player, ByteBuffer buffer, long timestamp, int channels, int sampleRate, int sampleFormat) {
    ByteBuffer pcm = buffer;
    if ((buffer != null) && (!capture.stopped)) {
      // startPlayback clears audioFormat, so only the first buffer of each source announces its
      // format, and later buffers reuse it.
      if (capture.audioFormat == null) {
        capture.audioFormat = new AudioBufFormat(sampleFormat, sampleRate, channels);
        capture.audioPin.onFormatChanged(capture.audioFormat);
      }
      // timestamp of the first sample in this buffer
      long pts = timestamp - buffer.limit() / AVConst.getBytesPerSample(sampleFormat) / channels * 1000L / sampleRate;
      // With 2 bytes per sample, 2 channels and 44100 Hz, a 4096-byte buffer is 1024 samples, or
      // 23 ms, so a timestamp of 1000 becomes 977. Results below zero are clamped to 0.
      if (pts < 0) {
        pts = 0;
      }
      synchronized (capture.syncCondition) {
        if (!capture.timestampLocked) {
          capture.audioTimestamp = pts;
          // hold audio back while it runs too far ahead of video
          if ((capture.videoTimestamp > 0L) && (pts > 0L) && (pts - capture.videoTimestamp > capture.avMaxDiff) && (!capture.stopped)) {
            capture.syncCondition.close();
            capture.syncCondition.block(500L);
          }
          // When video is at or past this audio timestamp the condition is opened, so later waits
          // return at once until one side closes it again.
          if (capture.videoTimestamp - capture.audioTimestamp <= 0L) {
            capture.syncCondition.open();
          }
        }
      }
      if (!capture.stopped) {
        // Direct buffers pass through unchanged. Heap buffers are copied into one direct buffer in
        // native order, which is reallocated only when it is too small, so the next callback
        // overwrites it.
        if (!buffer.isDirect()) {
          int capacity = buffer.limit();
          if ((capture.audioBuffer == null) || (capture.audioBuffer.capacity() < capacity)) {
            capture.audioBuffer = ByteBuffer.allocateDirect(capacity);
            capture.audioBuffer.order(ByteOrder.nativeOrder());
          }
          ((Buffer) capture.audioBuffer).clear();
          capture.audioBuffer.put(pcm);
          ((Buffer) capture.audioBuffer).flip();
          pcm = capture.audioBuffer;
        }
        AudioBufFrame frame = new AudioBufFrame(capture.audioFormat, pcm, pts);
        capture.audioPin.onFrameAvailable(frame);
      }
    }
  }

  final MediaPlayerCapture capture;
}
