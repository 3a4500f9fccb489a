// Stand-in for the Kingsoft streamer SDK's publisher base (com.ksyun.media.streamer.publisher.Publisher).
package com.ksyun.media.streamer.publisher;

public abstract class Publisher {
    /** onInfo what: the output is open. */
    public static final int INFO_STARTED = 1;
    /** onInfo what: every stream has ended and the output is closed. */
    public static final int INFO_STOPPED = 4;
    /** onError what: the output could not be written. */
    public static final int ERROR_IO = -2001;

    public interface PubListener {
        void onInfo(int what, long msg1);

        void onError(int error, long msg1);
    }

    protected PubListener mPubListener;
    protected float mFramerate;
    protected boolean mUseSyncMode;
    protected boolean mAutoWork;
    protected boolean mVideoOnly;
    protected boolean mAudioOnly;

    public void setPubListener(PubListener listener) {
        mPubListener = listener;
    }

    public void setFramerate(float framerate) {
        mFramerate = framerate;
    }

    public void setUseSyncMode(boolean useSyncMode) {
        mUseSyncMode = useSyncMode;
    }

    public void setAutoWork(boolean autoWork) {
        mAutoWork = autoWork;
    }

    public void setVideoOnly(boolean videoOnly) {
        mVideoOnly = videoOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        mAudioOnly = audioOnly;
    }
}
