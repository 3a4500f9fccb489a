/*
 * Receives info reports from the audio encoder for a LiveStreamer and ignores every one of them,
 * since its handler is empty.
 */
package unnamed;

import com.ksyun.media.streamer.encoder.Encoder;

final class AudioEncoderInfoListener implements Encoder.EncoderInfoListener {

  final LiveStreamer streamer;

  AudioEncoderInfoListener(LiveStreamer streamer) {
    this.streamer = streamer;
  }

  @Override
  public final void onInfo(Encoder encoder, int what, int msg1) {
  }
}
