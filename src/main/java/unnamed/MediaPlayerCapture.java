/*
 * Plays a media source and republishes its output as raw video buffers, decoded audio buffers and,
 * when a GL renderer is given, OES texture frames. startPlayback configures the player and
 * prepares it asynchronously. The prepared, info, raw video, PCM, completion and GL render
 * listeners then share this object's fields to set formats, pace audio against video and emit
 * frames. release stops playback, frees any paced listener and queues an empty texture frame on
 * the GL thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.view.Surface;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFormat;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;

public final class MediaPlayerCapture implements SurfaceTexture.OnFrameAvailableListener {
  public SrcPin<ImgTexFrame> texPin;
  public SrcPin<ImgBufFrame> videoBufPin;
  public SrcPin<AudioBufFrame> audioPin;
  ImgTexFormat texFormat;
  ImgBufFormat bufFormat;
  int textureId;
  SurfaceTexture surfaceTexture;
  Surface surface;
  AudioBufFormat audioFormat;
  private static String TAG = "MediaPlayerCapture";
  private Context context;
  GLRender glRender;
  IMediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
  IMediaPlayer.OnPreparedListener preparedListener;
  IMediaPlayer.OnPreparedListener internalPreparedListener = new PlayerPreparedListener(this);
  KSYMediaPlayer.OnVideoRawDataListener videoRawListener = new VideoRawDataListener(this);
  KSYMediaPlayer.OnAudioPCMListener audioPcmListener = new AudioPcmListener(this);
  IMediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
  GLRender.GLRenderListener renderListener = new GlRenderListener(this);
  KSYMediaPlayer player;
  ByteBuffer audioBuffer;
  ByteBuffer videoBuffer;
  int rotation;
  /**
   * Written by startPlayback, release and the completion listener, and read on player callback
   * threads and the GL thread, hence volatile.
   */
  volatile boolean stopped = true;
  long videoTimestamp;
  long audioTimestamp;
  /**
   * The raw listener that runs ahead by more than avMaxDiff closes this and waits on it for up to
   * 500 ms. It is opened when the streams are level, at completion and at release.
   */
  final ConditionVariable syncCondition = new ConditionVariable();
  /**
   * The allowed lead before a listener waits. It is reset to 500 on prepare and raised by one
   * frame interval when the frame rate is known.
   */
  long avMaxDiff = 500;
  boolean timestampLocked;

  public MediaPlayerCapture(Context context, GLRender glRender) {
    super();
    this.context = context;
    this.glRender = glRender;
    audioPin = new SrcPin<>();
    videoBufPin = new SrcPin<>();
    texPin = new SrcPin<>();
    if (this.glRender != null) {
      this.glRender.addListener(renderListener);
    }
  }

  public final KSYMediaPlayer getPlayer() {
    if (player == null) {
      player = new KSYMediaPlayer.Builder(context).build();
    }
    return player;
  }

  /**
   * Clearing audioFormat makes the first PCM buffer of the new source announce its format again.
   * The player is reset and every listener is re-registered for each source. Setup errors are only
   * printed, and stopped is cleared regardless.
   */
  public final void startPlayback(String sourcePath) {
    new StringBuilder("start ").append(sourcePath);
    audioFormat = null;
    getPlayer();
    player.reset();
    player.setOption(4, "overlay-format", 842094169L);
    player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
    player.shouldAutoPlay(false);
    player.enableFastPlayMode(true);
    player.setBufferTimeMax(1.0F);
    player.setVideoRawDataListener(videoRawListener);
    player.setOnAudioPCMAvailableListener(audioPcmListener);
    player.setOnPreparedListener(internalPreparedListener);
    player.setOnCompletionListener(completionListener);
    player.setOnInfoListener(infoListener);
    try {
      player.setDataSource(sourcePath);
      player.prepareAsync();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    stopped = false;
    rotation = 0;
  }

  /**
   * Does nothing if no player was created. Setting stopped before opening syncCondition lets a
   * listener waiting in the pacing block return at once and then skip emitting.
   */
  public final void release() {
    if (player != null) {
      stopped = true;
      syncCondition.open();
      if (surface != null) {
        player.setSurface(null);
      }
      player.stop();
      if (surfaceTexture != null) {
        surfaceTexture.setOnFrameAvailableListener(null);
      }
      player.setVideoRawDataListener(null);
      player.setOnAudioPCMAvailableListener(null);
      if (glRender != null) {
        glRender.queueEvent(new EmptyFrameTask(this));
        return;
      } else {
        return;
      }
    } else {
      return;
    }
  }

  /**
   * Stamps the arrival time in milliseconds, which is nanoTime divided by 1,000,000, and queues a
   * FrameUpdateTask so the texture is updated on the GL thread.
   */
  @Override
  public final void onFrameAvailable(SurfaceTexture sourceTexture) {
    final long timestamp = ((System.nanoTime() / 1000) / 1000);
    glRender.queueEvent(new FrameUpdateTask(this, timestamp));
  }
}
