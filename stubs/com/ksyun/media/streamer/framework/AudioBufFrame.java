// Stand-in for the Kingsoft streamer SDK's PCM frame (com.ksyun.media.streamer.framework.AudioBufFrame).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class AudioBufFrame extends AVFrameBase {
    public AudioBufFormat format;

    public AudioBufFrame(AudioBufFormat format, ByteBuffer buf, long pts) {
        this.format = format;
        this.buf = buf;
        this.pts = pts;
    }
}
