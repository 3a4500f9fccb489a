// Stand-in for the Kingsoft streamer SDK's file writer (com.ksyun.media.streamer.publisher.FilePublisher).
// It does the real work that reaches it: opens the setUrl file at the first format, appends the bytes of
// every frame that reaches its sinks, and closes the file once each expected stream has ended
// (onInfo 1 at start, onInfo 4 at the end, onError on a write failure).
package com.ksyun.media.streamer.publisher;

import com.ksyun.media.streamer.framework.AVFrameBase;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FilePublisher extends Publisher {
    private String mUrl;
    private FileOutputStream mOutput;
    private boolean mVideoEnded;
    private boolean mAudioEnded;

    private final SinkPin<ImgBufFrame> mVideoSink = new SinkPin<ImgBufFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            open();
        }

        @Override
        public void onFrameAvailable(ImgBufFrame frame) {
            if (write(frame)) {
                mVideoEnded = true;
                closeIfEnded();
            }
        }
    };

    private final SinkPin<AudioBufFrame> mAudioSink = new SinkPin<AudioBufFrame>() {
        @Override
        public void onFormatChanged(Object format) {
            open();
        }

        @Override
        public void onFrameAvailable(AudioBufFrame frame) {
            if (write(frame)) {
                mAudioEnded = true;
                closeIfEnded();
            }
        }
    };

    public SinkPin<ImgBufFrame> getVideoSink() {
        return mVideoSink;
    }

    public SinkPin<AudioBufFrame> getAudioSink() {
        return mAudioSink;
    }

    public boolean setUrl(String url) {
        mUrl = url;
        return url != null;
    }

    private synchronized void open() {
        if (mOutput != null || mUrl == null) {
            return;
        }
        try {
            mOutput = new FileOutputStream(mUrl);
            mVideoEnded = false;
            mAudioEnded = false;
            if (mPubListener != null) {
                mPubListener.onInfo(INFO_STARTED, 0);
            }
        } catch (IOException e) {
            if (mPubListener != null) {
                mPubListener.onError(ERROR_IO, 0);
            }
        }
    }

    /** Appends the frame's bytes; returns true when the frame marks the end of its stream. */
    private synchronized boolean write(AVFrameBase frame) {
        if (frame.isEndOfStream()) {
            return true;
        }
        open();
        if (mOutput != null && frame.buf != null) {
            ByteBuffer buf = frame.buf.duplicate();
            byte[] bytes = new byte[buf.remaining()];
            buf.get(bytes);
            try {
                mOutput.write(bytes);
            } catch (IOException e) {
                if (mPubListener != null) {
                    mPubListener.onError(ERROR_IO, 0);
                }
            }
        }
        return false;
    }

    private synchronized void closeIfEnded() {
        boolean videoDone = mVideoEnded || mAudioOnly;
        boolean audioDone = mAudioEnded || mVideoOnly;
        if (!videoDone || !audioDone || mOutput == null) {
            return;
        }
        try {
            mOutput.close();
        } catch (IOException ignored) {
        }
        mOutput = null;
        if (mPubListener != null) {
            mPubListener.onInfo(INFO_STOPPED, 0);
        }
    }
}
