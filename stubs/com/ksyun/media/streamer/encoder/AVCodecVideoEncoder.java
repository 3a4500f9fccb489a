// Stand-in for the Kingsoft streamer SDK's software video encoder (com.ksyun.media.streamer.encoder.AVCodecVideoEncoder).
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.nio.ByteBuffer;

public class AVCodecVideoEncoder extends Encoder<ImgBufFrame, ImgBufFrame> {

    @Override
    protected ImgBufFrame encoded(ImgBufFrame frame, ByteBuffer data) {
        ImgBufFrame out = new ImgBufFrame(frame.format, data, frame.pts);
        out.flags = frame.flags;
        return out;
    }
}
