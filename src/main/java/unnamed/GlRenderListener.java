/*
 * Ties the capture's output surface to the GL context's lifetime. When the context is ready, it
 * creates a fresh OES texture, replaces any earlier surface texture and surface, and hands the new
 * surface to the player. When the context is released, it detaches the player and frees both
 * objects. Frames arriving on the surface texture go to the capture's onFrameAvailable.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.ksyun.media.streamer.util.gles.GLRender;
import com.ksyun.media.streamer.util.gles.GlUtil;

final class GlRenderListener implements GLRender.GLRenderListener {
  GlRenderListener(MediaPlayerCapture capture) {
    this.capture = capture;
  }

  @Override
  public final void onReady() {
    capture.textureId = GlUtil.createOESTextureObject();
    if (capture.surfaceTexture != null) {
      capture.surfaceTexture.release();
    }
    if (capture.surface != null) {
      capture.surface.release();
    }
    capture.surfaceTexture = new SurfaceTexture(capture.textureId);
    capture.surfaceTexture.setOnFrameAvailableListener(capture);
    capture.surface = new Surface(capture.surfaceTexture);
    if (capture.player != null) {
      capture.player.setSurface(capture.surface);
      // When playback is already running, the buffer size is taken here from the current video
      // size; otherwise PlayerPreparedListener sets it once the video has prepared.
      if (capture.player.isPlaying()) {
        int videoWidth = capture.player.getVideoWidth();
        int videoHeight = capture.player.getVideoHeight();
        new StringBuilder("onReady ").append(videoWidth).append("x").append(videoHeight);
        capture.surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
        return;
      } else {
        return;
      }
    } else {
      return;
    }
  }

  @Override
  public final void onSizeChanged(int width, int height) {
  }

  @Override
  public final void onDrawFrame() {
  }

  @Override
  public final void onReleased() {
    if (capture.player != null) {
      capture.player.setSurface(null);
    }
    if (capture.surfaceTexture != null) {
      capture.surfaceTexture.release();
      capture.surfaceTexture = null;
    }
    if (capture.surface != null) {
      capture.surface.release();
      capture.surface = null;
    }
  }

  final MediaPlayerCapture capture;
}
