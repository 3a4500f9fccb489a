/*
 * Transcodes a video file into an mp4 in the app's video directory through one shared LiveStreamer
 * and reports start, progress, completion and failure through the inherited callback. encode reads
 * width, height and duration with MediaMetadataRetriever, chooses a profile, short-edge width and
 * rate mode from KsyEncoderConfig, then sets the output url and starts playback of the input. A
 * handler on its own HandlerThread calls progress() every 500 ms, and progress() posts the percent
 * to the main-thread handler only when it changes. The info and error listeners stop and release
 * the transcoder and end polling, and encode returns early while mTranscoding is set.
 */
package com.zendelia.android.biz.editor.encoder;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zendelia.android.biz.editor.encoder.paramsconfig.KsyEncoderConfig;

import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.LiveStreamer;
import unnamed.StoragePaths;

public class KsyEncoder extends BaseEncoder {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile KsyEncoder mInstance;
    private Context mContext;

    LiveStreamer mKSYTranscoder;

    boolean mTranscoding;
    String mDesPath;
    private final int mCrf = KsyEncoderConfig.getCrf();
    private final int mVideoBitrate = KsyEncoderConfig.getVideoBitrate();
    /**
     * The configured fps is divided by 1000, so a configured 30000 becomes 30 frames per second.
     */
    private final int mVideoFps = KsyEncoderConfig.getFps() / 1000;
    private final int mAudioBitrate = KsyEncoderConfig.getAudioBitrate();
    /**
     * Indexed by setProfileLevel: level 1 maps to 3, level 2 to 2 and level 3 to 1. Index 0 is
     * also used for inputs over the resolution or duration limit.
     */
    private final int[] mProfiles = new int[]{3, 2, 1};

    private int mShortMaxEage = KsyEncoderConfig.getVideoShortMaxEage();

    /**
     * Written on the progress thread and read by mUpdateProgressTask on the main thread. It is set
     * to -1 after cancel or release, so the first value of a new run, even 0, counts as a change
     * and is posted.
     */
    volatile int mProgress;

    EncoderProgressHandler mProgressHandler;

    /**
     * Created without a looper, so it is bound to the thread that first calls getInstance, and
     * progress callbacks are delivered on that thread.
     */
    private Handler mMainHandler = new Handler();

    private final int mResolutionLimit = KsyEncoderConfig.getResolutionLimit();
    private final int mVideoDurationLimit = KsyEncoderConfig.getVideoDurationLimit();

    /**
     * Type 1 forwards onStart. Type 2 ends the run: it stops polling, clears mTranscoding, stops
     * and releases the transcoder, then reports mDesPath. Events that arrive after cancelEncode
     * cleared mTranscoding are ignored.
     */
    private LiveStreamer.StreamInfoListener mOnInfoListener = new LiveStreamer.StreamInfoListener() {
        @Override
        public void onInfo(LiveStreamer mp, int type, long msg) {
            new StringBuilder("onInfo: ").append(type).append("    transcoding").append(mTranscoding);
            if (!mTranscoding) {
                return;
            }
            switch (type) {
                case 1:
                    if (mCallback != null) {
                        mCallback.onStart();
                    }
                    break;

                case 2:
                    // Ends the 500 ms poll loop before the transcoder is released.
                    mProgressHandler.removeMessages(0);

                    if (mTranscoding) {
                        mTranscoding = false;
                    }

                    if (mKSYTranscoder != null) {
                        mKSYTranscoder.stop();
                        mKSYTranscoder.release();
                        mKSYTranscoder = null;
                    }
                    if (mCallback != null) {
                        mCallback.onCompleted(mDesPath);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Any error gets the same teardown as completion, without checking mTranscoding, and then the
     * error type and msg are passed to onFailed.
     */
    private LiveStreamer.StreamErrorListener mOnErrorListener = new LiveStreamer.StreamErrorListener() {
        @Override
        public void onError(LiveStreamer mp, int type, long msg) {
            new StringBuilder("onError: type=").append(type).append(" msg=").append(msg);

            mProgressHandler.removeMessages(0);

            if (mKSYTranscoder != null) {
                mKSYTranscoder.stop();
                mKSYTranscoder.release();
                mKSYTranscoder = null;
            }
            mTranscoding = false;

            if (mCallback != null) {
                mCallback.onFailed(type, msg);
            }
        }
    };

    private Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCallback != null) {
                mCallback.onProgress(mProgress);
            }
        }
    };

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static KsyEncoder getInstance(Context context) {
        if (mInstance == null) {
            synchronized (KsyEncoder.class) {
                if (mInstance == null) {
                    mInstance = new KsyEncoder(context);
                }
            }
        }
        return mInstance;
    }

    private KsyEncoder(Context context) {
        // Holds only the application context, so the singleton keeps no Activity alive.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void encode(String videoFilePath) {
        // Both early returns fire no callback.
        if (mTranscoding) {
            return;
        }
        if (AppUtils.isEmpty(videoFilePath)) {
            return;
        }
        // Each run starts a new handler thread, and release() quits its looper.
        mProgressHandler = EncoderProgressHandler.createHandler(this);
        mTranscoding = true;
        // 设置文件名称
        mDesPath = StoragePaths.videoDir + "/encode_" + System.currentTimeMillis() + ".mp4";

        mKSYTranscoder = new LiveStreamer(mContext);
        mKSYTranscoder.infoListener = mOnInfoListener;
        mKSYTranscoder.errorListener = mOnErrorListener;
        mKSYTranscoder.streamUrl = videoFilePath;
        mKSYTranscoder.outputFile = mDesPath;

        int width = 0;
        int height = 0;
        int duration = 0;
        // Any failure, such as a missing key that makes Integer.valueOf(null) throw, calls
        // release(), clears mTranscoding and returns without a callback.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            String str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            width = Integer.valueOf(str).intValue();
            str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            height = Integer.valueOf(str).intValue();
            str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.valueOf(str).intValue();
        } catch (Exception ex) {
            release();
            mTranscoding = false;
            return;
        } finally {
            // The retriever is released on every path, including the early return.
            try { retriever.release(); } catch (java.io.IOException ignore) { }
        }

        //Config...
        if (KsyEncoderConfig.getForceProfileLevel() != -1) {
            setProfileLevel(mKSYTranscoder, KsyEncoderConfig.getForceProfileLevel());
        } else {
            if ((width * height) <= mResolutionLimit
                    && duration <= mVideoDurationLimit) {
                mKSYTranscoder.videoProfile = KsyEncoderConfig.getDefaultProfileLevel();
            } else {
                mKSYTranscoder.videoProfile = mProfiles[0];
            }
        }
        // With a limit of 720, a 1920x1080 input gives portraitWidth 720, while 640x480 gives 0.
        int shortEage = calculateShortEage(width, height);
        mKSYTranscoder.landscapeWidth = 0;
        mKSYTranscoder.portraitWidth = shortEage;

        int compressMode = KsyEncoderConfig.getCompressMode();
        // Mode 2 uses a constant rate factor with bitrate 0, and a crf outside 0-51 throws
        // IllegalArgumentException out of encode. Every other mode uses the fixed mVideoBitrate.
        switch (compressMode) {
            case 2:
                if (mCrf < 0 || mCrf > 51) {
                    throw new IllegalArgumentException("crf must be 0-51");
                }
                mKSYTranscoder.crf = mCrf;
                mKSYTranscoder.setBitrateKbps(0);
                break;
            default:
                mKSYTranscoder.setBitrateKbps(mVideoBitrate);
                break;
        }

        // The configured audio bitrate is multiplied by 1000, so 64 becomes 64000.
        mKSYTranscoder.audioBitrate = mAudioBitrate * 1000;
        mKSYTranscoder.frameRate = mVideoFps;

        mTranscoding = true;
        // start: set the output url, then open the input
        mKSYTranscoder.publisher.setUrl(mKSYTranscoder.outputFile);
        mKSYTranscoder.streamer.startPlayback(mKSYTranscoder.streamUrl);
        // The first poll runs at once, and handleMessage then reschedules it every 500 ms.
        mProgressHandler.sendEmptyMessage(0);
        return;
    }

    /**
     * 计算短边编码标准:短边不超过 mShortMaxEage 时返回 0,否则返回 mShortMaxEage
     */
    private int calculateShortEage(int width, int height) {
        int shortEage = width > height ? height : width;
        if (shortEage <= mShortMaxEage)
            return 0;
        else
            return mShortMaxEage;
    }

    /**
     * Unknown levels fall back to mProfiles[1], the same as level 2.
     */
    private void setProfileLevel(LiveStreamer streamer, int profileConfigLever) {
        switch (profileConfigLever) {
            case 1:
                streamer.videoProfile = mProfiles[0];
                break;
            case 2:
                streamer.videoProfile = mProfiles[1];
                break;
            case 3:
                streamer.videoProfile = mProfiles[2];
                break;
            default:
                streamer.videoProfile = mProfiles[1];
                break;
        }
    }

    @Override
    public void setEncoderCallback(EncoderCallback callback) {
        mCallback = callback;
    }

    public void progress() {
        // Uses a local copy because the listeners can null the field while this runs on the
        // progress thread.
        final LiveStreamer transcoder = mKSYTranscoder;
        if (transcoder == null)
            return;
        long duration = transcoder.streamer.getPlayer().getDuration();
        long position = transcoder.streamer.getPlayer().getCurrentPosition();
        float percent;
        // For example, position 30000 of duration 120000 gives 0.25, which becomes 25. A ratio
        // over 1 is clamped to 100, and a duration of 0 gives 0.
        if (duration == 0)
            percent = 0;
        else {
            percent = (float) position / duration;
            if (percent > 1)
                percent = 1;
        }

        int progess = (int) (percent * 100);
        if (mProgress != progess) {
            mProgress = progess;

            // Removing any pending post first leaves at most one update queued on the main thread.
            mMainHandler.removeCallbacks(mUpdateProgressTask);
            mMainHandler.post(mUpdateProgressTask);
        }
    }

    @Override
    public void cancelEncode() {
        // Cleared first so that a late info event is ignored. Unlike release, this leaves the
        // progress thread's looper running.
        mTranscoding = false;
        if (mKSYTranscoder != null) {
            mKSYTranscoder.stop();
            mKSYTranscoder.release();
            mKSYTranscoder = null;
        }
        mProgressHandler.removeMessages(0);

        mMainHandler.removeCallbacks(mUpdateProgressTask);

        mProgress = -1;
    }

    @Override
    public void release() {
        if (mKSYTranscoder != null) {
            mKSYTranscoder.release();
            mKSYTranscoder = null;
        }
        // Drops pending polls and quits the looper, which ends the HandlerThread.
        mProgressHandler.destroy();

        mMainHandler.removeCallbacks(mUpdateProgressTask);

        mProgress = -1;
    }

    /**
     * Polls on its own HandlerThread and holds the encoder weakly. Each message calls progress()
     * and schedules the next one 500 ms later.
     */
    static class EncoderProgressHandler extends Handler {
        WeakReference<KsyEncoder> mEncoder;

        public EncoderProgressHandler(KsyEncoder encoder, HandlerThread ht) {
            super(ht.getLooper());
            mEncoder = new WeakReference<KsyEncoder>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            KsyEncoder encoder = mEncoder.get();
            // Returning without sending another message ends the loop once the transcoder is gone.
            if (encoder == null || encoder.mKSYTranscoder == null)
                return;

            encoder.progress();
            sendEmptyMessageDelayed(0, 500);
        }

        public void destroy() {
            removeMessages(0);
            getLooper().quit();
        }

        static EncoderProgressHandler createHandler(KsyEncoder encoder) {
            HandlerThread mHandlerThread = new HandlerThread("KsyEncoder Progress");
            // The thread must be started before the constructor calls getLooper, because an
            // unstarted HandlerThread has no looper.
            mHandlerThread.start();

            return new EncoderProgressHandler(encoder, mHandlerThread);
        }
    }
}
