/*
 * Abstract FrameLayout base for video player views. Subclasses must implement video sizing,
 * binding a ShareData item and the five lifecycle hooks. The other setters have empty default
 * bodies, so a subclass overrides only the ones it supports. UgcPlayerViewCallback carries
 * progress, ready, double-tap, scroll and error events back to the host.
 */
package com.belralin.videoplayer.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ShareData;

public abstract class PlayerView extends FrameLayout {
  public PlayerView(Context context) {
    super(context);
  }

  public PlayerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @SuppressLint("NewApi")
  public PlayerView(Context context, AttributeSet attrs, int style) {
    super(context, attrs, style);
  }

  public void setScreenMode(boolean fullscreen) { }

  public void setPlayerViewCallback(PlayerViewCallback callback) { }

  public abstract void setVideoSize(int height);


  public void setSeekBarVisibility(boolean visible) { }

  public abstract void setVideoInfo(ShareData item);

  public void setLikeEnabled(boolean enable) { }

  public abstract void onPause();

  public abstract void onResume();

  public abstract void onDestroy();

  public abstract void onStart();

  public abstract void onStop();

  public void setUGCPlayerViewCallback(UgcPlayerViewCallback callback) { }

  public interface PlayerViewCallback {

  }

  public interface UgcPlayerViewCallback {

    /**
     * As UgcVideoView calls it, position is the buffered position rather than the playback
     * position, and both values are in milliseconds.
     */
    void onProgress(int duration, int position);

    void onReady();

    void onDoubleTap();

    void onScrollProgress(float step);

    void onError(Exception e);
  }
}
