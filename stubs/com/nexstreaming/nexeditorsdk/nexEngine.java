// Stand-in for the NexStreaming editor SDK's engine (com.nexstreaming.nexeditorsdk.nexEngine), treated as a
// device: it keeps a play position, renders nothing, and reports every step to its listener on the main
// thread. An export writes a real file (a copy of the project's first clip).
package com.nexstreaming.nexeditorsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class nexEngine {
    /** Engine states passed to onStateChange. */
    static final int STATE_IDLE = 1;
    static final int STATE_RUN = 2;

    public enum nexErrorCode {
        NONE, GENERAL, UNSUPPORTED, CAPTURE_FAILED
    }

    public interface OnCompletionListener {
        void onComplete(int resultCode);
    }

    public interface OnCaptureListener {
        void onCapture(Bitmap bitmap);

        void onCaptureFail(nexErrorCode error);
    }

    public interface OnAutoTrimResultListener {
        void onAutoTrimResult(int errorCode, int[] result);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private nexEngineListener mListener;
    private nexProject mProject;
    private Object mView;
    private int mCurrentTime;
    private long mPlayStartedAt = -1;
    private final Runnable mPlayEnd = new Runnable() {
        @Override public void run() {
            mCurrentTime = mProject != null ? mProject.getTotalTime() : 0;
            mPlayStartedAt = -1;
            nexEngineListener listener = mListener;
            if (listener != null) {
                listener.onTimeChange(mCurrentTime);
                listener.onStateChange(STATE_RUN, STATE_IDLE);
                listener.onPlayEnd();
            }
        }
    };

    public nexEngine(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setEventHandler(nexEngineListener listener) {
        mListener = listener;
    }

    public void setView(nexEngineView view) {
        mView = view;
    }

    public void setView(SurfaceView view) {
        mView = view;
    }

    public void setProject(nexProject project) {
        mProject = project;
    }

    public nexProject getProject() {
        return mProject;
    }

    public void updateProject() {
        int total = mProject != null ? mProject.getTotalTime() : 0;
        if (mCurrentTime > total) {
            mCurrentTime = total;
        }
    }

    public void updateScreenMode() {
    }

    public void clearProject() {
        stopPlaying();
        mProject = null;
        mCurrentTime = 0;
    }

    public int getLayerWidth() {
        return nexApplicationConfig.getAspectProfile().getWidth();
    }

    public int getLayerHeight() {
        return nexApplicationConfig.getAspectProfile().getHeight();
    }

    public int getCurrentPlayTimeTime() {
        if (mPlayStartedAt >= 0) {
            return mCurrentTime + (int) (System.currentTimeMillis() - mPlayStartedAt);
        }
        return mCurrentTime;
    }

    public void seek(final int time) {
        final int total = mProject != null ? mProject.getTotalTime() : 0;
        post(new Runnable() {
            @Override public void run() {
                nexEngineListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (mProject == null || time < 0 || (total > 0 && time > total)) {
                    listener.onSetTimeFail(time);
                } else {
                    mCurrentTime = time;
                    listener.onSetTimeDone(time);
                }
            }
        });
    }

    public void play() {
        startPlaying();
    }

    public void resume() {
        startPlaying();
    }

    public void pause() {
        if (mPlayStartedAt >= 0) {
            mCurrentTime = getCurrentPlayTimeTime();
        }
        stopPlaying();
        post(new Runnable() {
            @Override public void run() {
                if (mListener != null) {
                    mListener.onStateChange(STATE_RUN, STATE_IDLE);
                }
            }
        });
    }

    public void stop() {
        stop(null);
    }

    public void stop(final OnCompletionListener listener) {
        boolean wasRunning = mPlayStartedAt >= 0;
        stopPlaying();
        mCurrentTime = 0;
        post(new Runnable() {
            @Override public void run() {
                if (wasRunning && mListener != null) {
                    mListener.onStateChange(STATE_RUN, STATE_IDLE);
                }
                if (listener != null) {
                    listener.onComplete(0);
                }
            }
        });
    }

    private void startPlaying() {
        final int total = mProject != null ? mProject.getTotalTime() : 0;
        stopPlaying();
        mPlayStartedAt = System.currentTimeMillis();
        post(new Runnable() {
            @Override public void run() {
                if (mListener != null) {
                    mListener.onStateChange(STATE_IDLE, STATE_RUN);
                    mListener.onPlayStart();
                    mListener.onTimeChange(mCurrentTime);
                }
            }
        });
        // Playback is only a timer here, with no frames decoded as the SDK does: mPlayEnd fires
        // after the remaining project time, so a 10000 ms project resumed at 4000 ms reports its
        // end 6000 ms later.
        mHandler.postDelayed(mPlayEnd, Math.max(0, total - mCurrentTime));
    }

    private void stopPlaying() {
        mHandler.removeCallbacks(mPlayEnd);
        mPlayStartedAt = -1;
    }

    public void captureCurrentFrame(final OnCaptureListener listener) {
        post(new Runnable() {
            @Override public void run() {
                // No frames are rendered, so there is nothing to capture.
                listener.onCaptureFail(nexErrorCode.CAPTURE_FAILED);
            }
        });
    }

    public void autoTrim(String path, boolean iFrameOnly, int interval, int count, int decodeMode,
                         final OnAutoTrimResultListener listener) {
        post(new Runnable() {
            @Override public void run() {
                // Every argument but the listener is ignored and an empty result with code 0 comes
                // back; the SDK examines the clip at path to choose trim points.
                listener.onAutoTrimResult(0, new int[0]);
            }
        });
    }

    public void checkDirectExport() {
        post(new Runnable() {
            @Override public void run() {
                if (mListener != null) {
                    mListener.onCheckDirectExport(0);
                }
            }
        });
    }

    /**
     * The size and time limits are not applied here; the whole file is copied.
     */
    public void directExport(String path, long maxFileSize, long maxTime) {
        startExport(path);
    }

    /**
     * Width, height, bitrate, size limit and rotation are ignored: the first clip is copied byte
     * for byte instead of being encoded to these settings as the SDK does.
     */
    public void export(String path, int width, int height, int bitrate, long maxFileSize, int rotate) {
        startExport(path);
    }

    /** Copies the project's first clip to the target on a worker thread, then reports on the main thread. */
    private void startExport(final String path) {
        final nexClip clip = mProject != null ? mProject.getClip(0, true) : null;
        new Thread(new Runnable() {
            @Override public void run() {
                boolean ok = clip != null && copy(clip.getPath(), path);
                post(new Runnable() {
                    @Override public void run() {
                        if (mListener != null) {
                            if (ok) {
                                // Progress is reported once, at 100, and only on success, while
                                // the SDK reports it as encoding goes on.
                                mListener.onEncodingProgress(100);
                            }
                            mListener.onEncodingDone(!ok, ok ? 0 : -1);
                        }
                    }
                });
            }
        }, "nexEngine-export").start();
    }

    private static boolean copy(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
