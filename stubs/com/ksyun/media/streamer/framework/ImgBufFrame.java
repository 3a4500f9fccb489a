// Stand-in for the Kingsoft streamer SDK's raw image frame (com.ksyun.media.streamer.framework.ImgBufFrame).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class ImgBufFrame extends AVFrameBase {
    public ImgBufFormat format;

    public ImgBufFrame(ImgBufFormat format, ByteBuffer buf, long pts) {
        this.format = format;
        this.buf = buf;
        this.pts = pts;
    }
}
