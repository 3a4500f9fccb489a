/*
 * Relays file publisher events to the LiveStreamer's listeners. Info code 1 is passed on as info
 * 1, and info code 4 releases streamer.streamer and then reports info 2. Every error except -2004
 * reaches the error listener tagged -4.
 */
package unnamed;

import com.ksyun.media.streamer.publisher.Publisher;

final class FilePublisherListener implements Publisher.PubListener {

  FilePublisherListener(LiveStreamer streamer) {
    this.streamer = streamer;
  }

  @Override
  public final void onInfo(int what, long msg1) {
    switch (what) {
    case 1:
      if (streamer.infoListener != null) {
        streamer.infoListener.onInfo(streamer, 1, 0L);
      }
      return;
    case 4:
      streamer.streamer.release();
      if (streamer.infoListener != null) {
        streamer.infoListener.onInfo(streamer, 2, 0L);
        return;
      }
    default:
      return;
    }
  }

  @Override
  public final void onError(int error, long msg1) {
    if (error != -2004) {
      new StringBuilder("FilePublisher error: ").append(error);
      if (streamer.errorListener != null) {
        streamer.errorListener.onError(streamer, -4, error);
      }
    }
  }

  final LiveStreamer streamer;
}
