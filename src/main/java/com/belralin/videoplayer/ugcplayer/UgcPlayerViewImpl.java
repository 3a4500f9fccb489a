/*
 * Wraps one UgcVideoView child, binds it to a ShareData item, and forwards the host's lifecycle
 * calls to it. init builds the child, asks music players to pause, takes transient audio focus,
 * registers a screen on/off/unlock receiver and installs gesture handling. setVideoInfo loads a
 * cover image through Glide and hands the playback url to the child; switching to a different item
 * runs onStop and then init again. onStop releases the player, timer, handler and surfaces,
 * abandons focus, unregisters the receiver and nulls videoView, so methods that check videoView
 * then skip their work until init runs again. GestureHandler turns double taps and horizontal
 * drags into callback events and a like animation.
 */
package com.belralin.videoplayer.ugcplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.belralin.videoplayer.core.PlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import unnamed.ActivityHolder;
import unnamed.DensityUtils2;
import unnamed.DeviceUtils;
import unnamed.GestureTouchListener;
import unnamed.HideAnimationListener;
import unnamed.PlayerScreenListener;
import unnamed.RandomColorDrawables;
import com.zendelia.android.R;
import unnamed.ScreenStateMonitor;
import unnamed.ShareData;
import unnamed.TextViewUtils;

public class UgcPlayerViewImpl extends PlayerView {
  private static final String TAG = UgcPlayerViewImpl.class.getSimpleName();

  private Context context = null;
  private ShareData videoInfo = null;
  private UgcPlayerViewCallback callback = null;
  private UgcVideoView videoView = null;
  private boolean likeEnabled = true;
  private boolean isResumed = false;
  /**
   * One listener instance is shared by every like animation started from a double tap.
   */
  Animation.AnimationListener animationListener = new HideAnimationListener(this);

  private ScreenStateMonitor receiver;
  /**
   * Created once per instance and handed to each new ScreenStateMonitor that init builds, so
   * rebuilding in setVideoInfo keeps the same callback object.
   */
  private ScreenStateMonitor.ScreenListener receiverCallback = new PlayerScreenListener(this);

  public static UgcVideoView getVideoView(UgcPlayerViewImpl impl) {
    return impl.videoView;
  }

  /** Resumes playback after the screen is unlocked, if the play page is in front. */
  public static void screenResume(UgcPlayerViewImpl impl) {
    new StringBuilder("entry screenResume").append(impl.hashCode());
    // While the keyguard is still locked nothing resumes; a later call after unlock has to do it.
    if (!ScreenStateMonitor.KeyguardUtil.isLocked(impl.context)) {
      // The holder keeps a reference that may be unset or already cleared, and either case yields
      // null.
      final Activity current = ActivityHolder.getInstance().activity != null ? ActivityHolder.getInstance().activity.get() : null;
      final boolean isPlayPage = current != null
          ? current.getClass().getSimpleName().equals("VideoPlayActivity") : false;
      // All four must hold: the app is in the foreground, the front activity is the play page, the
      // host's last lifecycle call was onResume (not onPause), and the child view still exists.
      if (DeviceUtils.isAppForeground(impl.getContext()) && isPlayPage && impl.isResumed && impl.videoView != null) {
        impl.videoView.onResume();
      }
    }
  }

  /**
   * Leaves isResumed untouched, so if the host is still resumed, screenResume can restart playback
   * after the screen is unlocked.
   */
  public static void screenPause(UgcPlayerViewImpl impl) {
    if (impl.videoView != null) {
      impl.videoView.onPause();
    }
  }

  public static String getLogTag() {
    return TAG;
  }

  public UgcPlayerViewImpl(Context context) {
    super(context);
    this.context = context;
    init(context);
  }

  public UgcPlayerViewImpl(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @SuppressLint("NewApi")
  public UgcPlayerViewImpl(Context context, AttributeSet attrs, int style) {
    super(context, attrs, style);
    this.context = context;
    init(context);
  }

  private void init(Context context) {
    // Clears the previous child, so a second init called from setVideoInfo replaces the video view
    // instead of adding another one.
    removeAllViews();

    videoView = new UgcVideoView(context);
    addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

    // Sends the music service command broadcast with a pause command, asking music players to stop
    // before the video plays.
    final Intent intent = new Intent("com.android.music.musicservicecommand");
    intent.putExtra("command", "pause");
    context.sendBroadcast(intent);

    setAudioFocus(context, true);

    /** 初始化灭屏、唤醒后的广播接收者 */
    receiver = new ScreenStateMonitor(context, receiverCallback);
    // Registers for screen on, screen off and user present. onStop unregisters it, and each init
    // registers a new one, so onStop has to run before init is called again; setVideoInfo keeps
    // that order.
    final ScreenStateMonitor monitor = receiver;
    final IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_USER_PRESENT);
    monitor.context.registerReceiver(monitor.receiver, filter);

    // Touches on the video view go through GestureTouchListener to this detector, which reports to
    // GestureHandler below.
    final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureHandler());
    videoView.setClickable(true);
    videoView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
  }

  @Override public void setScreenMode(boolean fullscreen) { }

  @Override public void setPlayerViewCallback(PlayerViewCallback playerViewCallback) { }

  @Override
  public final void setLikeEnabled(boolean likeEnabled) {
    super.setLikeEnabled(likeEnabled);
    // Only gates the like animation in onDoubleTap; the double-tap callback fires either way.
    this.likeEnabled = likeEnabled;
  }

  @Override
  public void setUGCPlayerViewCallback(UgcPlayerViewCallback callback) {
    // Stored here so that setVideoInfo can hand it to the new child after init replaces the old
    // one.
    this.callback = callback;
    if (videoView != null) {
      videoView.setUGCPlayerViewCallback(callback);
    }
  }

  @Override public void setVideoSize(int height) {
    // The height is in pixels and is applied to the child's root layout, not to the texture view.
    videoView.setVideoHeight(height);
  }

  private static void setAudioFocus(Context context, boolean isFocus) {
    if (context != null) {
      final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      if (isFocus) {
        // Transient focus on the music stream with no change listener; init requests it and onStop
        // abandons it, so each item switch in setVideoInfo releases focus and requests it again.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      } else {
        audioManager.abandonAudioFocus(null);
      }
    }
  }

  @Override
  public final void setVideoInfo(final ShareData item) {
    // The first call, or a call with the same item object, binds in place. A different item stops
    // the old view first, while videoView still points to it, then builds a new one and passes the
    // stored callback to it, since a new UgcVideoView starts with none.
    if (videoInfo != null) {
      if (videoInfo != item) {
        onStop();
        init(context);
        setUGCPlayerViewCallback(callback);
      }
    }
    videoInfo = item;

    if (videoView != null) {
      final ColorDrawable placeholder;
      // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A null or
      // empty color goes to RandomColorDrawables instead.
      if (item.subtitle != null && item.subtitle.length() != 0) {
        placeholder = new ColorDrawable(Color.parseColor(item.subtitle));
      } else {
        placeholder = RandomColorDrawables.getColorDrawable(item.subtitle);
      }
      if (!TextUtils.isEmpty(item.link)) {
        // When both sizes are positive, Glide decodes at that size; for example 720 and 1280 load
        // a 720x1280 center-cropped image. A zero or negative value on either side loads at
        // natural size.
        if (item.width > 0 && item.height > 0) {
          Glide.with(videoView.getContext()).load(item.link).diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .centerCrop().dontAnimate().override(item.width, item.height).placeholder(placeholder)
              .priority(Priority.NORMAL).into(videoView.firstFrameImage);
        } else {
          Glide.with(videoView.getContext()).load(item.link).diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .centerCrop().dontAnimate().placeholder(placeholder)
              .priority(Priority.NORMAL).into(videoView.firstFrameImage);
        }
      } else if (item.image != null) {
        // image is used only when link is empty.
        Glide.with(videoView.getContext()).load(item.image).asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(placeholder).into(videoView.firstFrameImage);
      }
      // The item's title is the url that preparePlayer parses and plays. initPlayer only creates
      // the player with playWhenReady false, so nothing plays here.
      videoView.videoUrl = item.title;
      videoView.videoInfo = item;
      videoView.initPlayer();
    }

    if (videoView != null) {
      TextViewUtils.setViewVisible(videoView.textureView, true);
      UgcVideoView.sendDelayedMessage(videoView.progressHandler, 4);
    }
  }

  @Override
  public void setSeekBarVisibility(boolean visibility) {
    super.setSeekBarVisibility(visibility);
    if (videoView != null) {
      videoView.setmSeekBarVisibility(visibility);
    }
  }

  @Override
  public final void onPause() {
    // Clearing isResumed stops screenResume from restarting playback while the host is paused.
    isResumed = false;
    if (videoView != null) {
      videoView.onPause();
    }
  }

  @Override
  public final void onResume() {
    new StringBuilder("entry resume").append(hashCode());
    isResumed = true;
    // On a locked screen only isResumed is recorded; playback waits for screenResume after unlock.
    if (!ScreenStateMonitor.KeyguardUtil.isLocked(context) && videoView != null) {
      videoView.onResume();
    }
  }

  @Override
  public final void onDestroy() {
    if (videoView != null) {
      UgcVideoView.onDestroyView();
    }
  }

  @Override
  public final void onStart() {
    if (videoView != null) {
      UgcVideoView.onDestroyPlayer();
    }
  }

  @Override
  public final void onStop() {
    // 释放Handler,回收播放器资源
    if (videoView != null) {
      // The player goes first. Then firstReady is set, so the next READY state counts as a first
      // one, and after that the timer and handler are cleared, so no queued progress or error
      // message reaches the callback afterward.
      final UgcVideoView view = videoView;
      if (view.player != null) {
        view.player.release();
        view.player = null;
      }
      view.firstReady = true;
      view.released = true;
      try {
        if (view.progressTimer != null) {
          view.progressTimer.cancel();
          view.progressTimer.purge();
          view.progressTimer = null;
        }
        if (view.progressHandler != null) {
          view.progressHandler.removeCallbacksAndMessages(null);
          view.progressHandler = null;
        }
        if (view.textureView != null) {
          view.textureView.setVisibility(View.GONE);
          // If any release call throws, the catch skips the steps that follow, but videoView is
          // still nulled below.
          view.textureView.getSurfaceTexture().release();
          view.textureView = null;
        }
        if (view.surface != null) {
          view.surface.release();
        }
        view.position = 0L;
      } catch (Exception e) {
      }
      videoView = null;
    }

    // Pairs with the request in init, so focus is held only between init and onStop.
    setAudioFocus(context, false);

    if (receiver != null) {
      final ScreenStateMonitor monitor = receiver;
      // unregisterReceiver throws for a receiver that is no longer registered. Nulling
      // monitor.receiver lets onStop run more than once without unregistering again.
      if (monitor.receiver != null) {
        monitor.context.unregisterReceiver(monitor.receiver);
        monitor.receiver = null;
        monitor.callback = null;
      }
      // init builds a new monitor, so this reference is dropped rather than reused.
      receiver = null;
    }
  }

  /**
   * Handles gestures for the video view. onDown marks the start of a gesture, so the first
   * onScroll fixes the direction once per gesture.
   */
  public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    private boolean isDragging = false;
    private boolean isHorizontalScroll = false;

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
      if (callback != null) {
        callback.onDoubleTap();
      }

      if (videoView != null && likeEnabled) {
        final View likeImage = videoView.likeImage;
        if (likeImage != null) {
          likeImage.setVisibility(View.VISIBLE);
          final AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.player_like_anim);
          set.setAnimationListener(animationListener);
          videoView.likeImage.startAnimation(set);
        }
      }
      return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
      isDragging = true;
      return super.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      final float x = e1.getX();
      final float y = e1.getY();
      final float rawY = e2.getRawY();

      if (isDragging) {
        isDragging = false;
        // Decided on the first scroll step only. For example, distanceX 12 and distanceY -5 make
        // the whole drag horizontal, because 12 >= 5.
        isHorizontalScroll = (Math.abs(distanceX) >= Math.abs(distanceY));
      }

      // 判断水平还是垂直
      if (isHorizontalScroll) {
        if (callback != null) {
          // GestureDetector reports distance as previous minus current position, so a positive
          // value means the finger moved left. Steps smaller than 1 dp in either direction are
          // dropped, and only leftward steps reach the callback.
          if (distanceX >= DensityUtils2.dpToPx(1)) {
            callback.onScrollProgress(distanceX);
          } else if (distanceX <= -DensityUtils2.dpToPx(1)) {
            // scrolling the other way is not reported
          }
        }
      }
      return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
      // Returning true marks the tap as consumed.
      return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
      return super.onSingleTapConfirmed(e);
    }
  }
}
