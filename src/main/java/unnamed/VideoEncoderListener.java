/*
 * Forwards video encoder errors to the streamer's error listener, if one is set, tagged -2
 * alongside the encoder's own error code.
 */
package unnamed;

import com.ksyun.media.streamer.encoder.Encoder;

final class VideoEncoderListener implements Encoder.EncoderListener {
  VideoEncoderListener(LiveStreamer streamer) {
    this.streamer = streamer;
  }

  @Override
  public final void onError(Encoder encoder, int error) {
    new StringBuilder("Video encoder error: ").append(error);
    if (streamer.errorListener != null) {
      streamer.errorListener.onError(streamer, -2, error);
    }
  }

  final LiveStreamer streamer;
}
