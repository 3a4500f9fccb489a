/*
 * Runnable that pulls count evenly spaced frames from part of a video and scales each one to width
 * by height. Each frame is posted to the Handler as message 0, holding a VideoThumbnailModel with
 * the bitmap, index, total and time in ms. It is started by
 * VideoMetadataUtils.extractThumbnailsInRange and checks VideoMetadataUtils.cancelled before each
 * post.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.zendelia.android.biz.editor.NexVideoEditor;

final class RangeThumbnailTask implements Runnable {
  final String videoPath;
  final int endTime;
  final int startTime;
  final int count;
  final int width;
  final int height;
  final Handler handler;

  /**
   * endTime comes before startTime, and both are in milliseconds.
   */
  RangeThumbnailTask(String videoPath, int endTime, int startTime, int count, int width, int height, Handler handler) {
    this.videoPath = videoPath;
    this.endTime = endTime;
    this.startTime = startTime;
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
      // E.g. start 2000, end 8000 and count 3 give an interval of 2000 and frames at 2000, 4000
      // and 6000. A count of 0 throws ArithmeticException, which the catch swallows, so nothing is
      // posted.
      int interval = (endTime - startTime) / count;
      long second = startTime;
      for (int i = 0; i < count; i++) {
        // getFrameAtTime takes microseconds, hence the factor of 1000.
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

        // Once cancelled, pending what-0 messages are removed and the loop stops, so no further
        // frames are decoded.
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
      // Runs on every exit, including the early return, so the retriever is always released.
      try { retriever.release(); } catch (java.io.IOException ignore) { }
    }
  }
}
