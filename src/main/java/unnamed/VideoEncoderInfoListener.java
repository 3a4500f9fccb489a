/*
 * Receives info reports from the video encoder for a LiveStreamer and ignores all of them, as its
 * handler is empty.
 */
package unnamed;

import com.ksyun.media.streamer.encoder.Encoder;

final class VideoEncoderInfoListener implements Encoder.EncoderInfoListener {

  VideoEncoderInfoListener(LiveStreamer streamer) {
    this.streamer = streamer;
  }

  @Override
  public final void onInfo(Encoder encoder, int what, int msg1) {
  }

  final LiveStreamer streamer;
}
