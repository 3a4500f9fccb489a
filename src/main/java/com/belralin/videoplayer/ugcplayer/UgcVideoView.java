/*
 * Hosts a SimpleExoPlayer that renders into a TextureView from an inflated layout, with a cover
 * image, a like image and a progress bar. initPlayer creates the player; preparePlayer attaches
 * the surface and prepares the url's media source; onPlayerStateChanged starts playback on the
 * first READY if the host wants it, and loops on ENDED. State is spread over canPlay, wantsPlay,
 * paused and position: onPause and onResume record the host's wish in wantsPlay, while
 * triggerPause and triggerResume change playback without touching it. A Timer thread polls every
 * 300 ms while playWhenReady is set and posts to ProgressHandler on the main looper, which
 * animates the buffered progress bar and reports to the callback. Player errors are posted to the
 * same handler.
 */
package com.belralin.videoplayer.ugcplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.belralin.videoplayer.core.PlayerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DeviceUtils;
import unnamed.ProgressAnimatorListener;
import unnamed.ProgressHideListener;
import com.zendelia.android.R;
import unnamed.ShareData;
import unnamed.SurfaceListener;
import unnamed.TextViewUtils;

public class UgcVideoView extends FrameLayout implements ExoPlayer.EventListener, SimpleExoPlayer.VideoListener, TextRenderer.Output {
  private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
  private static final String TAG = UgcVideoView.class.getSimpleName();
  private Context context = null;

  private FrameLayout wrapLayout = null;
  private RelativeLayout rootLayout;
  /**
   * Set only through setCanPlay. resumePlayback does nothing while it is false.
   */
  private boolean canPlay = false;
  /**
   * The host's last wish: true after onResume and false after onPause or a player error.
   */
  private boolean wantsPlay = false;
  Surface surface;
  TextureView textureView = null;
  SimpleExoPlayer player = null;

  Timer progressTimer;
  ProgressHandler progressHandler = null;
  ShareData videoInfo;
  String videoUrl = null;

  PlayerView.UgcPlayerViewCallback callback = null;

  boolean progressFinished = false;
  /**
   * True until the first READY state of a player is handled. onStop and resetFirstReady set it
   * back.
   */
  boolean firstReady = true;

  ProgressBar progressBar;
  ImageView firstFrameImage;
  public ImageView likeImage;
  
  private long currentPosition = 0;
  private long duration = 0;
  private int bufferedPercent = 0;

  private boolean paused = false;
  /**
   * Playback position in milliseconds, saved by pausePlayback and restored by startPlayback when
   * it is above zero.
   */
  long position;
  /**
   * onStop sets it to true; setReleased and isReleased expose it.
   */
  boolean released = false;
  int progress;

  public static Surface setSurface(UgcVideoView view, Surface surface) {
    view.surface = surface;
    return surface;
  }

  public static SimpleExoPlayer getPlayer(UgcVideoView view) {
    return view.player;
  }

  public static boolean setCanPlay(UgcVideoView view, boolean canPlay) {
    view.canPlay = canPlay;
    return canPlay;
  }

  public static Surface getSurface(UgcVideoView view) {
    return view.surface;
  }

  public static boolean setReleased(UgcVideoView view, boolean released) {
    view.released = released;
    return released;
  }

  public static boolean isReleased(UgcVideoView view) {
    return view.released;
  }

  public static boolean resetFirstReady(UgcVideoView view, boolean ignored) {
    view.firstReady = true;
    return true;
  }

  public static boolean isPaused(UgcVideoView view) {
    return view.paused;
  }

  public static boolean resetProgressFinished(UgcVideoView view, boolean ignored) {
    view.progressFinished = false;
    return false;
  }

  public static boolean getWantsPlay(UgcVideoView view) {
    return view.wantsPlay;
  }

  public static void triggerResume(UgcVideoView view) {
    view.resumePlayback();
  }

  /** Prepares the player with the current video url on the current surface. */
  public static void preparePlayer(UgcVideoView view) {
    // Does nothing for an empty url. Otherwise it creates a player if needed, keeps it paused, and
    // prepares an HTTP-capable source whose user agent is built from the fixed name "onlooker".
    if (!TextUtils.isEmpty(view.videoUrl)) {
      if (view.player == null) {
        view.initPlayer();
      }
      view.player.setVideoSurface(view.surface);
      view.player.setPlayWhenReady(false);
      Context context = view.getContext();
      String userAgent = Util.getUserAgent(view.getContext(), "onlooker");
      DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);
      DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
      DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
      Uri uri = Uri.parse(view.videoUrl);
      ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
      view.player.prepare(mediaSource);
      // Covers a resume that came before the player could play: onResume set wantsPlay, but
      // resumePlayback left paused true, so playback starts here once the source is prepared.
      if (view.paused && view.wantsPlay) {
        view.startPlayback();
      }
    }
  }

  public static void triggerPause(UgcVideoView view) {
    view.pausePlayback();
  }

  public static ProgressBar getProgressBar(UgcVideoView view) {
    return view.progressBar;
  }

  public static String getLogTag() {
    return TAG;
  }

  public UgcVideoView(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(getContext()).inflate(R.layout.ugc_player_video_view, this, true);


    rootLayout = (RelativeLayout) findViewById(R.id.player_video_view_root);
    wrapLayout = (FrameLayout) findViewById(R.id.player_video_view_wrap);
    textureView = (TextureView) findViewById(R.id.player_video_surface_view);
    // surfaceListener is a field initializer, which Java runs before this constructor body, so it
    // is already set here.
    textureView.setSurfaceTextureListener(surfaceListener);

    progressBar = (ProgressBar) findViewById(R.id.ugc_player_small_screen_seekBar);
    firstFrameImage = (ImageView) findViewById(R.id.player_video_first_frame_image);
    likeImage = (ImageView) findViewById(R.id.player_video_like_image);
    // The timer runs from construction. onAttachedToWindow creates a new one only if
    // onDetachedFromWindow cancelled this one, so it is never scheduled twice.
    progressTimer = new Timer();
    TextViewUtils.setViewVisible(progressBar, true);
    progressHandler = new ProgressHandler(Looper.getMainLooper());
    progressTimer.schedule(new ProgressTask(), 100, 300);
  }

  public void setVideoHeight(int videoHeight) {
    // The cast assumes the root layout sits directly in this FrameLayout.
    android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) rootLayout.getLayoutParams();
    layoutParams.height = videoHeight;
    rootLayout.setLayoutParams(layoutParams);
  }

  private final SurfaceListener surfaceListener = new SurfaceListener(this);

  void initPlayer() {
    // Detaches this view and the texture view from any previous player before the field is
    // replaced.
    if (player != null) {
      player.removeListener(this);
      player.clearTextOutput(this);
      player.clearVideoListener(this);
      player.clearVideoTextureView(textureView);
    }

    // 1. Create a default TrackSelector
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

    // 2. Create the player
    player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);

    player.addListener(this);
    player.setVideoListener(this);
    player.setTextOutput(this);
    // A new player stays paused; only startPlayback or resumePlayback set playWhenReady to true.
    player.setPlayWhenReady(false);
  }


  private void startPlayback() {
    if (player != null) {
      player.setPlayWhenReady(true);
    }

    // Restores the position saved by pausePlayback. For example, pausing at 42000 ms seeks back to
    // 42000 when playback starts again.
    if (position > 0) {
      seekTo((int) position);
    }
  }

  public final void onPause() {
    wantsPlay = false;
    pausePlayback();
  }

  private void pausePlayback() {
    paused = true;
    // The position is read before the player stops, so startPlayback can seek back to it.
    position = getCurrentPosition();
    if (player != null) {
      player.setPlayWhenReady(false);
    }
  }

  public final void onResume() {
    wantsPlay = true;
    resumePlayback();
  }

  private void resumePlayback() {
    // Without a player, or while canPlay is false, paused stays true. preparePlayer then uses
    // paused together with wantsPlay to start playback later.
    if (player != null && canPlay) {
      paused = false;
      player.setPlayWhenReady(true);
    }
  }

  public static void onDestroyView() { }

  public static void onDestroyPlayer() { }

  private void seekTo(int paramInt) {
    if (player != null) {
      player.seekTo(paramInt);
    }
  }

  public final long getDuration() {
    return player != null ? player.getDuration() : 0;
  }

  public final long getCurrentPosition() {
    return player != null ? player.getCurrentPosition() : 0;
  }

  public final int getBufferedPercent() {
    return player != null ? player.getBufferedPercentage() : 0;
  }

  @Override
  public void onRenderedFirstFrame() { }

  @Override
  public void onTracksChanged(TrackGroupArray paramTrackGroupArray, TrackSelectionArray paramTrackSelectionArray) { }

  @Override
  public void onLoadingChanged(boolean paramBoolean) { }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    String stateString = "playWhenReady=" + playWhenReady + ", playbackState=";
    switch (playbackState) {
      case ExoPlayer.STATE_IDLE:
        stateString += "idle";
        break;
      case ExoPlayer.STATE_BUFFERING:
        stateString += "buffering";
        break;
      case ExoPlayer.STATE_READY:
        stateString += "ready";

        // Runs once per player lifetime. Playback starts only if nothing has paused it and the
        // host last called onResume; onReady fires either way.
        if (firstReady) {
          if (!paused && wantsPlay) {
            startPlayback();
          }
          if (callback != null) {
            callback.onReady();
          }
          if (player != null && player.getPlaybackState() == ExoPlayer.STATE_READY) {
            TextViewUtils.setViewVisible(firstFrameImage, false);
          }

          firstReady = false;
        }

        // Hides the cover on every READY, not only the first one.
        firstFrameImage.setVisibility(GONE);
        break;
      case ExoPlayer.STATE_ENDED:
        stateString += "ended";
        if (progressHandler != null) {
          progressHandler.sendEmptyMessage(ProgressHandler.MSG_FINISH_PLAY);
        }
        // Loops the video: seeks to zero, then onResume marks the host as wanting playback and
        // resumes if canPlay is set.
        seekTo(0);
        onResume();
      break;
      default:
        stateString += "unknown";
        break;
    }
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // Pauses and clears wantsPlay, then drops all pending handler messages, so no queued progress
    // update reaches the callback after the error. The error itself goes to the callback through
    // the handler.
    onPause();
    if (progressHandler != null) {
      progressHandler.removeCallbacksAndMessages(null);
      final Message msg = progressHandler.obtainMessage(ProgressHandler.MSG_FAIL_PLAY);
      msg.obj = error;
      progressHandler.sendMessage(msg);
    }
  }

  @Override
  public void onPositionDiscontinuity() { }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters paramPlaybackParameters) { }

  @Override
  public void onTimelineChanged(Timeline paramTimeline, Object paramObject) { }

  @Override
  public void onCues(List<Cue> cues) {

  }

  static void sendDelayedMessage(Handler handler, int what) {
    if (handler != null) {
      // Drops any queued message with the same code, so at most one is pending, then posts the new
      // one at once with no delay.
      handler.removeMessages(what);
      handler.sendEmptyMessage(what);
    }
  }

  public void setmSeekBarVisibility(boolean visibility) {
    TextViewUtils.setViewVisible(progressBar, visibility);
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    // The ratio is height / width compared with 9/16 (0.5625). Taller videos get layout margins
    // and so do wider ones; exactly 9/16 is left as is. Example on a 1080x1920 screen: a
    // 1920x800 video gives (1920 - 1080*800/1920)/2 = (1920 - 450)/2 = 735 px top and bottom, and
    // a 720x1280 video gives (1920 - 1920)/2 = 0.
    if (width != 0 && height != 0) {
      float heightRecent = (float) height / width;
      if (heightRecent > 0.5625f) {
        if (textureView != null) {
          if (width != 0 && height != 0) {
            try {
              // Integer arithmetic. A taller video such as 720x1600 on a 1080x1920 screen gives
              // (1920 - 1080*1600/720)/2 = (1920 - 2400)/2 = -240, a negative margin on top and
              // bottom.
              int margin = (DeviceUtils.screenHeight - DeviceUtils.screenWidth * height / width) / 2;
              // The cast assumes the texture view's parent is a FrameLayout. Any exception is
              // swallowed, and the margins stay as they were.
              final android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) textureView.getLayoutParams();
              layoutParams.setMargins(0, margin, 0, margin);
              textureView.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
          }
        }
      } else if (heightRecent < 0.5625f) {

        if (width != 0 && height != 0) {
          try {
            int margin = (DeviceUtils.screenHeight - DeviceUtils.screenWidth * height / width) / 2;
            final android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) textureView.getLayoutParams();
            layoutParams.setMargins(0, margin, 0, margin);
            textureView.setLayoutParams(layoutParams);
          } catch (Exception e) {

          }
        }
      }

    }


  }

  public void setUGCPlayerViewCallback(PlayerView.UgcPlayerViewCallback callback) {
    this.callback = callback;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts polling after a detach and reattach: 100 ms delay, then every 300 ms.
    if (progressTimer == null) {
      progressTimer = new Timer();
      progressTimer.schedule(new ProgressTask(), 100, 300);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (progressTimer != null) {
      // Cancelling here stops the timer thread from polling a detached view.
      progressTimer.cancel();
      progressTimer = null;
    }
    super.onDetachedFromWindow();
  }


  /**
   * Bound to the main looper, so progress bar and callback work runs on the UI thread even though
   * ProgressTask posts from the Timer thread.
   */
  final class ProgressHandler extends Handler {

    private static final int MSG_GET_BUFFERED = 0x7;
    private static final int MSG_FAIL_PLAY = 0x2;
    private static final int MSG_FINISH_PLAY = 0x6;

    ProgressHandler(final Looper looper) {
      super(looper);
    }

    @Override
    public final void handleMessage(final Message msg) {
      if (msg != null) {
        switch (msg.what) {
          case MSG_GET_BUFFERED:
            final int bufferedPer = UgcVideoView.this.getBufferedPercent();

            // While the item is selected, the bar is hidden and the rest of the update is skipped,
            // including the callback.
            if (videoInfo != null && videoInfo.selected) {
              TextViewUtils.setViewVisible(progressBar, false);
              break;
            }

            // The first time buffering reaches 100%, the bar is filled and faded out over 1000 ms.
            // progressFinished keeps this to once until resetProgressFinished clears it.
            if (bufferedPer >= 100 && !progressFinished) {
              progressFinished = true;
              progressBar.setProgress(bufferedPer);
              final int currentProgress = progressBar.getProgress();
              ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "alpha", new float[] {1,0});
              animator.setDuration(1000);
              animator.setInterpolator(new DecelerateInterpolator());
              animator.addUpdateListener(new ProgressAnimatorListener(UgcVideoView.this, currentProgress));
              animator.addListener(new ProgressHideListener(UgcVideoView.this));
              animator.start();
            } else {
              progress = progressBar.getProgress();
              // Animates only forward. For example, a bar at 40 with 65% buffered animates 40 to
              // 65 over 300 ms, and a lower buffered value leaves the bar as it is.
              if (progress < bufferedPer) {
                ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", new int[] {progress, bufferedPer});
                animator.setDuration(300);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.start();
              }
            }

            if (callback != null) {
              // Both values are in milliseconds. The position passed is the buffered position, not
              // the playback position.
              final int duration = (int) getDuration();
              final int bufferedPosition = player != null ? (int) player.getBufferedPosition() : 0;
              getBufferedPercent();
              callback.onProgress(duration, bufferedPosition);
            }
            break;
          case MSG_FAIL_PLAY:
            if (callback != null) {
              callback.onError((Exception) msg.obj);
            }
            break;
          default:
            break;
        }
        super.handleMessage(msg);
      }
    }
  }

  /**
   * Runs on the Timer's own thread. It does nothing unless a player exists with playWhenReady set.
   */
  final class ProgressTask extends TimerTask {
    @Override
    public final void run() {
      final boolean shouldGetBufferedPercent;
      if (player != null) {
        shouldGetBufferedPercent = player.getPlayWhenReady();
      } else {
        shouldGetBufferedPercent = false;
      }
      if (shouldGetBufferedPercent) {
        currentPosition = getCurrentPosition();
        duration = getDuration();
        // ExoPlayer reports an unknown duration as a negative value, so this check skips unknown
        // as well as zero. For example, 15000 ms played of 60000 gives 15000*100/60000 = 25.
        if (duration > 0) {
          bufferedPercent = (int) currentPosition * 100 / (int) duration;
          sendDelayedMessage(progressHandler, ProgressHandler.MSG_GET_BUFFERED);
        }
      }
    }
  }
}
