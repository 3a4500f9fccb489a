// Stand-in for the Kingsoft streamer SDK's encoder base (com.ksyun.media.streamer.encoder.Encoder).
// The codec is a device that can't be had: each frame reaching mSinkPin goes out through mSrcPin with its bytes
// deflated (java.util.zip) in place of a codec's bitstream; the format and the end-of-stream mark are handed on.
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.AVFrameBase;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DeflaterOutputStream;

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
                if (mStopped) {
                    return;
                }
                ByteBuffer data = null;
                if (frame.buf != null && !frame.isEndOfStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
                        ByteBuffer in = frame.buf.duplicate();
                        byte[] bytes = new byte[in.remaining()];
                        in.get(bytes);
                        deflater.write(bytes);
                    } catch (IOException e) {
                        if (mEncoderListener != null) {
                            mEncoderListener.onError(Encoder.this, -1);
                        }
                        return;
                    }
                    data = ByteBuffer.wrap(out.toByteArray());
                }
                mSrcPin.onFrameAvailable(encoded(frame, data));
            }
        };
    }

    /** The output frame for an input frame: its format, time and flags with the given data. */
    protected abstract O encoded(I frame, ByteBuffer data);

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
