/*
 * Queued on the GL thread by release, it pushes one texture frame with texture id -1, no matrix
 * and timestamp 0 to the texture pin.
 */
package unnamed;

import com.ksyun.media.streamer.framework.ImgTexFrame;

final class EmptyFrameTask implements Runnable {
  final MediaPlayerCapture capture;

  @Override
  public final void run() {
    ImgTexFrame imgTexFrame = new ImgTexFrame(capture.texFormat, -1, null, 0L);
    capture.texPin.onFrameAvailable(imgTexFrame);
  }

  EmptyFrameTask(MediaPlayerCapture capture) {
    super();
    this.capture = capture;
  }
}
