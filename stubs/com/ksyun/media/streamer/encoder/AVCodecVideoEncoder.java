// Stand-in for the Kingsoft streamer SDK's software video encoder (com.ksyun.media.streamer.encoder.AVCodecVideoEncoder).
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.AVConst;
import com.ksyun.media.streamer.framework.ImgBufFrame;

public class AVCodecVideoEncoder extends Encoder<ImgBufFrame, ImgBufFrame> {

    @Override
    protected ImgBufFrame endOfStream(ImgBufFrame frame) {
        ImgBufFrame end = new ImgBufFrame(frame.format, null, frame.pts);
        end.flags |= AVConst.FLAG_END_OF_STREAM;
        return end;
    }
}
