// Stand-in for the Kingsoft streamer SDK's image scaler (com.ksyun.media.streamer.filter.imgbuf.ImgBufScaleFilter):
// announces the target size downstream and hands frames on (no pixel scaling: a renderer isn't rebuilt).
package com.ksyun.media.streamer.filter.imgbuf;

import com.ksyun.media.streamer.framework.ImgBufFormat;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

public class ImgBufScaleFilter {
    private final SrcPin<ImgBufFrame> mSrcPin = new SrcPin<>();
    private final SinkPin<ImgBufFrame> mSinkPin;
    private int mTargetWidth;
    private int mTargetHeight;
    private ImgBufFormat mOutFormat;

    public ImgBufScaleFilter() {
        mSinkPin = new SinkPin<ImgBufFrame>() {
            @Override
            public void onFormatChanged(Object format) {
                ImgBufFormat in = (ImgBufFormat) format;
                int width = mTargetWidth != 0 ? mTargetWidth : in.width;
                int height = mTargetHeight != 0 ? mTargetHeight : in.height;
                mOutFormat = new ImgBufFormat(in.format, width, height, 0);
                mSrcPin.onFormatChanged(mOutFormat);
            }

            @Override
            public void onFrameAvailable(ImgBufFrame frame) {
                // The input buffer goes on untouched under the target-size format, so its bytes
                // still match the source size, where the SDK scales them.
                ImgBufFrame out = new ImgBufFrame(mOutFormat != null ? mOutFormat : frame.format, frame.buf, frame.pts);
                out.flags = frame.flags;
                mSrcPin.onFrameAvailable(out);
            }
        };
    }

    public SinkPin<ImgBufFrame> getSinkPin() {
        return mSinkPin;
    }

    public SrcPin<ImgBufFrame> getSrcPin() {
        return mSrcPin;
    }

    public void setTargetSize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }
}
