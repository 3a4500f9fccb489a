// Stand-in for ExoPlayer 2.4's com.google.android.exoplayer2.SimpleExoPlayer. A player is a device: no decoding,
// only its state machine, with its events posted to the main thread. prepare → BUFFERING → READY (duration, size
// and rotation from the platform's MediaMetadataRetriever for a local file; a missing local file is a source error);
// with playWhenReady the position follows the clock; at the duration → ENDED.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context mContext;
    /**
     * Events go to the main looper here, whereas the library delivers them on the looper of the
     * thread that created the player.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            updatePosition();
            setState(STATE_ENDED);
        }
    };

    private VideoListener mVideoListener;
    private TextRenderer.Output mTextOutput;
    private Surface mSurface;
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;
    private long mDuration = TIME_UNSET;
    private long mPosition;
    private long mClockBase;
    private int mWidth;
    private int mHeight;
    private int mRotation;
    private boolean mFirstFrameRendered;
    private int mPrepareId;

    /**
     * The track selector is ignored and no tracks are picked or rendered, unlike the library,
     * where it chooses the tracks to play.
     */
    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        mContext = context;
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public void clearVideoListener(VideoListener listener) {
        if (mVideoListener == listener) {
            mVideoListener = null;
        }
    }

    /**
     * This stub never sends cues to the output, while the library passes subtitle cues to it.
     */
    public void setTextOutput(TextRenderer.Output output) {
        mTextOutput = output;
    }

    public void clearTextOutput(TextRenderer.Output output) {
        if (mTextOutput == output) {
            mTextOutput = null;
        }
    }

    public void setVideoSurface(Surface surface) {
        mSurface = surface;
        renderFirstFrame();
    }

    /**
     * The argument is ignored and any surface is dropped, unlike the library, which clears the
     * surface only when the given view is the one in use.
     */
    public void clearVideoTextureView(TextureView textureView) {
        mSurface = null;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        final int prepareId = ++mPrepareId;
        mHandler.removeCallbacks(mEndRunnable);
        mPosition = 0;
        mDuration = TIME_UNSET;
        mFirstFrameRendered = false;
        setState(STATE_BUFFERING);
        // Only an ExtractorMediaSource yields a URI here, so any other source gets no metadata and
        // no duration, whereas the library plays any MediaSource.
        final Uri uri = mediaSource instanceof ExtractorMediaSource ? ((ExtractorMediaSource) mediaSource).getUri() : null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepareId != mPrepareId) {
                    return;
                }
                String path = localPath(uri);
                if (path != null && !new File(path).exists()) {
                    setState(STATE_IDLE);
                    ExoPlaybackException error = ExoPlaybackException.createForSource(new FileNotFoundException(path));
                    for (EventListener listener : mListeners) {
                        listener.onPlayerError(error);
                    }
                    return;
                }
                readMeta(uri, path);
                Timeline timeline = new Timeline(mDuration);
                for (EventListener listener : mListeners) {
                    listener.onTimelineChanged(timeline, null);
                }
                if (mVideoListener != null && mWidth > 0 && mHeight > 0) {
                    mVideoListener.onVideoSizeChanged(mWidth, mHeight, mRotation, 1f);
                }
                mClockBase = SystemClock.elapsedRealtime();
                setState(STATE_READY);
                renderFirstFrame();
                scheduleEnd();
            }
        });
    }

    private static String localPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private void readMeta(Uri uri, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) {
                retriever.setDataSource(path);
            } else if (uri != null) {
                retriever.setDataSource(mContext, uri);
            }
            mDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), TIME_UNSET);
            mWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
            mHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
            mRotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
        } catch (RuntimeException e) {
            // unknown to the platform: duration stays unset
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            long parsed = Long.parseLong(value.trim());
            return parsed > 0 || defaultValue == 0 ? parsed : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void renderFirstFrame() {
        if (!mFirstFrameRendered && mSurface != null && mState == STATE_READY && mVideoListener != null) {
            mFirstFrameRendered = true;
            mVideoListener.onRenderedFirstFrame();
        }
    }

    private void setState(int state) {
        mState = state;
        notifyState();
    }

    /** Listeners hear of a change from the looper, as from a player's own thread: never re-entrantly. */
    private void notifyState() {
        final boolean playWhenReady = mPlayWhenReady;
        final int state = mState;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : mListeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void updatePosition() {
        long now = SystemClock.elapsedRealtime();
        if (mPlayWhenReady && mState == STATE_READY) {
            mPosition += now - mClockBase;
            if (mDuration != TIME_UNSET && mPosition > mDuration) {
                mPosition = mDuration;
            }
        }
        mClockBase = now;
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEndRunnable);
        if (mPlayWhenReady && mState == STATE_READY && mDuration != TIME_UNSET) {
            mHandler.postDelayed(mEndRunnable, Math.max(0, mDuration - mPosition));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        updatePosition();
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        notifyState();
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    @Override
    public void seekTo(long positionMs) {
        updatePosition();
        mPosition = Math.max(0, mDuration != TIME_UNSET ? Math.min(positionMs, mDuration) : positionMs);
        // Leaving ENDED sets READY directly with no state callback, unlike the library, where a
        // seek leads to state changes that listeners hear of.
        if (mState == STATE_ENDED) {
            mState = STATE_READY;
        }
        for (EventListener listener : mListeners) {
            listener.onPositionDiscontinuity();
        }
        scheduleEnd();
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        updatePosition();
        return mPosition;
    }

    /** Local sources are wholly available once ready. */
    @Override
    public long getBufferedPosition() {
        // Once ready, the whole duration counts as buffered, whereas the library reports how far
        // loading has actually got.
        return mState == STATE_READY || mState == STATE_ENDED ? Math.max(mDuration, 0) : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mDuration > 0 ? (int) (getBufferedPosition() * 100 / mDuration) : 0;
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mPrepareId++;
        mListeners.clear();
        mVideoListener = null;
        mTextOutput = null;
        mSurface = null;
        mState = STATE_IDLE;
    }
}
