/*
 * Forwards audio encoder errors to the streamer's error listener, when one is set, tagged -3
 * alongside the encoder's own error code.
 */
package unnamed;

import com.ksyun.media.streamer.encoder.Encoder;

final class AudioEncoderListener implements Encoder.EncoderListener {
  AudioEncoderListener(LiveStreamer streamer) {
    this.streamer = streamer;
  }

  @Override
  public final void onError(Encoder encoder, int error) {
    new StringBuilder("Audio encoder error: ").append(error);
    if (streamer.errorListener != null) {
      streamer.errorListener.onError(streamer, -3, error);
    }
  }

  final LiveStreamer streamer;
}
