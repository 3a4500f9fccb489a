/*
 * Reads duration, rotation, bitrate and size from video metadata, and starts background thumbnail
 * extraction. Each metadata read opens its own MediaMetadataRetriever, parses the value with
 * AppUtils.parseIntSafe and releases the retriever in finally. The static cancelled flag is shared
 * with ThumbnailTask and RangeThumbnailTask. The extract methods reset it to false before queuing
 * a task, and setting it to true stops a running task before its next post.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import com.zendelia.android.biz.camera.model.CameraItemInfo;

import java.io.IOException;

public final class VideoMetadataUtils {
  /**
   * One flag governs every running extraction, so starting a new one also clears a cancel meant
   * for an earlier task.
   */
  public static boolean cancelled = false;

  /**
   * 获取视频时长, 单位为ms
   */
  public static int getVideoDuration(String path) {
    // Any failure, such as an unreadable path or missing metadata, ends at 0, so 0 means both zero
    // length and unknown.
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    } catch (Exception ignore) {
    } finally {
      try { retriever.release(); } catch (java.io.IOException ignore) { }
    }
    return 0;
  }

  /**
   * Although it declares IOException, failures are caught inside and return 0.
   */
  public static int getVideoDuration(Context context, Uri uri) throws IOException {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(context, uri);
      return AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    } catch (Exception ignore) {
    } finally {
      try { retriever.release(); } catch (java.io.IOException ignore) { }
    }
    return 0;
  }

  public static int getVideoRotation(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      // The rotation is in degrees. A file without the tag gives 0.
      return AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    } catch (Exception ignore) {
    } finally {
      try { retriever.release(); } catch (java.io.IOException ignore) { }
    }
    return 0;
  }

  public static int getVideoBitrate(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      // The bitrate is in bits per second, or 0 when it can't be read.
      return AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
    } catch (Exception ignore) {
    } finally {
      try { retriever.release(); } catch (java.io.IOException ignore) { }
    }
    return 0;
  }

  public static CameraItemInfo getVideoInfo(String path) {
    int width, height, duration;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);

      int rotation = AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
      // Only 0 and 180 keep the stored order. Any other value swaps width and height to match the
      // picture as shown, e.g. a 1920x1080 stream rotated 90 gives width 1080 and height 1920.
      if (rotation == 0 || rotation == 180) {
        width = AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        height = AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      } else {
        width = AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        height = AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      }

      duration = AppUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

    } catch (Exception e) {
      // Unlike the other readers, a failure here gives null rather than zeros, and finally still
      // releases the retriever.
      return null;
    } finally {
      try { retriever.release(); } catch (java.io.IOException ignore) { }
    }

    CameraItemInfo cameraItemInfo = new CameraItemInfo();
    cameraItemInfo.setWidth(width);
    cameraItemInfo.setHeight(height);
    cameraItemInfo.setDuration(duration);

    return cameraItemInfo;
  }

  /**
   * 获取缩略图
   */
  public static synchronized void extractThumbnails(String path, int count, int thumbWidth, int thumbHeight, Handler handler) {
    // Resetting the flag first lets a new extraction run after an earlier cancel. synchronized
    // only serializes these starts, because the task itself runs on TaskExecutor.
    cancelled = false;
    TaskExecutor.execute(new ThumbnailTask(path, count, thumbWidth, thumbHeight, handler));
  }

  /**
   * 获取某时间段缩略图
   */
  public static synchronized void extractThumbnailsInRange(String path, int count, int thumbWidth, int thumbHeight, int startTime, int endTime, Handler handler) {
    cancelled = false;
    // An empty or reversed range queues nothing, so the handler gets no message.
    if (endTime > startTime) {
      // Arguments follow the constructor's order, with end before start.
      TaskExecutor.execute(new RangeThumbnailTask(path, endTime, startTime, count, thumbWidth, thumbHeight, handler));
    }
  }
}
