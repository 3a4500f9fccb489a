/*
 * Runnable that pulls count frames spread evenly over a whole video and scales each one to width
 * by height. Each frame is posted to the Handler as message 0, holding a VideoThumbnailModel with
 * the bitmap, index, total and time in ms. It is started by VideoMetadataUtils.extractThumbnails
 * and stops once VideoMetadataUtils.cancelled is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.zendelia.android.biz.editor.NexVideoEditor;

final class ThumbnailTask implements Runnable {
  final String videoPath;
  final int count;
  final int width;
  final int height;
  final Handler handler;

  ThumbnailTask(String videoPath, int count, int width, int height, Handler handler) {
    this.videoPath = videoPath;
    this.count = count;
    this.width = width;
    this.height = height;
    this.handler = handler;
  }

  @Override
  public final void run() {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(videoPath);
      // A missing duration parses to 0, which makes the interval 0, so every frame is taken at the
      // start.
      int duration = AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

      // E.g. a duration of 10000 and a count of 5 give frames at 0, 2000, 4000, 6000 and 8000, so
      // the last frame is one interval before the end. A count of 0 throws ArithmeticException,
      // which is swallowed.
      int interval = duration / count;
      long second = 0;
      for (int i = 0; i < count; i++) {
        // The time is converted from milliseconds to the microseconds that getFrameAtTime expects.
        Bitmap frame = retriever.getFrameAtTime(second * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        Bitmap thumbnail = Bitmap.createScaledBitmap(frame, width, height, true);
        frame.recycle();

        Message message = Message.obtain();
        NexVideoEditor.VideoThumbnailModel params = new NexVideoEditor.VideoThumbnailModel();
        params.bitmap = thumbnail;
        params.index = i;
        params.totalCount = count;
        params.time = (int) second;

        message.what = 0;
        message.obj = params;

        // When cancelled, queued what-0 messages are dropped and decoding stops.
        if (handler != null && !VideoMetadataUtils.cancelled) {
          handler.sendMessage(message);
        } else {
          handler.removeMessages(0);
          return;
        }
        second += interval;
      }
    } catch (Exception ignore) {
    } finally {
      // Releases the retriever on every path out of the try.
      try { retriever.release(); } catch (java.io.IOException ignore) { }
    }
  }
}
