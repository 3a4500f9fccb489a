/*
 * Runs on the GL thread for each new video frame: it latches the latest image into the texture,
 * and unless capture has stopped, sends it to the texture pin with the surface's transform matrix
 * and the arrival timestamp.
 */
package unnamed;

import com.ksyun.media.streamer.framework.ImgTexFrame;

final class FrameUpdateTask implements Runnable {

  @Override
  public final void run() {
    ImgTexFrame texFrame;
    capture.surfaceTexture.updateTexImage();
    if (!capture.stopped) {
      float[] textureMatrix = new float[16];
      capture.surfaceTexture.getTransformMatrix(textureMatrix);
      texFrame = new ImgTexFrame(capture.texFormat, capture.textureId, textureMatrix, timestamp);
      // Exceptions thrown downstream are printed and swallowed, so they do not propagate out of
      // the queued task.
      try {
        capture.texPin.onFrameAvailable(texFrame);
        return;
      } catch (Exception exception) {
        exception.printStackTrace();
        return;
      }
    } else {
      return;
    }
  }

  final MediaPlayerCapture capture;
  final long timestamp;
  FrameUpdateTask(MediaPlayerCapture capture, long timestamp) {
    super();
    this.capture = capture;
    this.timestamp = timestamp;
  }
}
