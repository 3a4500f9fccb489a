// Stand-in for the Kingsoft streamer SDK's frame base (com.ksyun.media.streamer.framework): a buffer with a
// timestamp and flags (4 = end of stream).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class AVFrameBase {
    public ByteBuffer buf;
    public long pts;
    public int flags;

    public boolean isEndOfStream() {
        return (flags & AVConst.FLAG_END_OF_STREAM) != 0;
    }
}
