// Stand-in for the Kingsoft streamer SDK's encoder base (com.ksyun.media.streamer.encoder.Encoder).
// The codec is a device that can't be had: frames reaching mSinkPin are consumed without output; the format
// and the end-of-stream mark are handed on through mSrcPin so that what follows (the publisher) can finish.
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.AVFrameBase;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

public abstract class Encoder<I extends AVFrameBase, O extends AVFrameBase> {

    public interface EncoderListener {
        void onError(Encoder encoder, int error);
    }

    public interface EncoderInfoListener {
        void onInfo(Encoder encoder, int what, int msg1);
    }

    public SinkPin<I> mSinkPin;
    public SrcPin<O> mSrcPin;

    protected Object mEncodeFormat;
    protected boolean mUseSyncMode;
    protected boolean mAutoWork;
    protected boolean mStopped;
    protected EncoderListener mEncoderListener;
    protected EncoderInfoListener mEncoderInfoListener;

    public Encoder() {
        mSrcPin = new SrcPin<>();
        mSinkPin = new SinkPin<I>() {
            @Override
            public void onFormatChanged(Object format) {
                mStopped = false;
                mSrcPin.onFormatChanged(format);
            }

            @Override
            public void onFrameAvailable(I frame) {
                if (!mStopped && frame.isEndOfStream()) {
                    mSrcPin.onFrameAvailable(endOfStream(frame));
                }
            }
        };
    }

    /** The end-of-stream frame handed on for the given input's end. */
    protected abstract O endOfStream(I frame);

    public void configure(Object encodeFormat) {
        mEncodeFormat = encodeFormat;
    }

    public void setUseSyncMode(boolean useSyncMode) {
        mUseSyncMode = useSyncMode;
    }

    public void setAutoWork(boolean autoWork) {
        mAutoWork = autoWork;
    }

    public void setEncoderListener(EncoderListener listener) {
        mEncoderListener = listener;
    }

    public void setEncoderInfoListener(EncoderInfoListener listener) {
        mEncoderInfoListener = listener;
    }

    public void stop() {
        mStopped = true;
    }
}
