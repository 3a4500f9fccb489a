/*
 * Completes setup once the player has prepared. It calls any user prepared listener first,
 * attaches the surface and derives the pacing limit from the frame rate. It then sizes the surface
 * texture, announces the texture format and resets the timestamps and the buffer format. Finally
 * it gives the player one raw video buffer and starts playback.
 */
package unnamed;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.streamer.framework.ImgTexFormat;

final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
  PlayerPreparedListener(MediaPlayerCapture capture) {
    this.capture = capture;
  }

  @Override
  public final void onPrepared(IMediaPlayer player) {
    boolean swapWidthAndHeight = false;
    if (capture.preparedListener != null) {
      capture.preparedListener.onPrepared(player);
    }
    if (capture.surface != null) {
      capture.player.setSurface(capture.surface);
    }
    capture.avMaxDiff = 500;
    KSYMediaMeta mediaMeta = capture.player.getMediaInfo().mMeta;
    if (mediaMeta.mVideoStream != null) {
      float frameRate = 0.0f;
      int fpsDen = mediaMeta.mVideoStream.getInt("fps_den", 0);
      int fpsNum = mediaMeta.mVideoStream.getInt("fps_num", 0);
      // At 30000/1001 fps the rate is about 29.97, so the limit becomes 33 + 500 = 533 ms; a
      // missing or zero fps field keeps 500.
      if ((fpsDen != 0) && (fpsNum != 0)) {
        frameRate = ((float)fpsNum / fpsDen);
      }
      if (frameRate > 0.0f) {
        capture.avMaxDiff = ((long)(1000.0F / frameRate) + 500L);
      }
    }
    new StringBuilder("AVMaxDiff=").append(capture.avMaxDiff);
    int videoWidth = capture.player.getVideoWidth();
    int videoHeight = capture.player.getVideoHeight();
    new StringBuilder("video prepared, ").append(videoWidth).append("x").append(videoHeight).append(" rotation: ").append(capture.rotation);
    if (capture.surfaceTexture != null) {
      capture.surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
      capture.surfaceTexture.setOnFrameAvailableListener(capture);
    }
    if (capture.glRender != null) {
      // A rotation of 90 or 270 swaps the sides, so a 1920x1080 video gives a 1080x1920 texture
      // format.
      if (capture.rotation % 180 != 0) {
        swapWidthAndHeight = true;
      }
      capture.texFormat = new ImgTexFormat(3, swapWidthAndHeight ? videoHeight : videoWidth, swapWidthAndHeight ? videoWidth : videoHeight);
      capture.texPin.onFormatChanged(capture.texFormat);
    }
    capture.videoTimestamp = 0;
    capture.audioTimestamp = 0;
    capture.bufFormat = null;
    // stride aligned to 16 for the luma plane and for the half-width chroma planes
    int alignedWidth = ((videoWidth + 15) / 16) * 16;
    byte[] rawDataBuffer = new byte[alignedWidth * videoHeight + (((alignedWidth / 2) + 15) / 16) * 16 * videoHeight];
    new StringBuilder("array size: ").append(rawDataBuffer.length);
    capture.player.addVideoRawBuffer(rawDataBuffer);
    capture.player.start();
  }

  final MediaPlayerCapture capture;
}
