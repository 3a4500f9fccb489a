// Stand-in for the Kingsoft streamer SDK's constants (com.ksyun.media.streamer.framework.AVConst):
// the sample formats that the project's audio code sizes its buffers with.
package com.ksyun.media.streamer.framework;

public class AVConst {
    public static final int AV_SAMPLE_FMT_U8 = 0;
    public static final int AV_SAMPLE_FMT_S16 = 1;
    public static final int AV_SAMPLE_FMT_S32 = 2;
    public static final int AV_SAMPLE_FMT_FLT = 3;

    public static final int FLAG_END_OF_STREAM = 4;

    public static int getBytesPerSample(int sampleFormat) {
        switch (sampleFormat) {
            case AV_SAMPLE_FMT_U8:
                return 1;
            case AV_SAMPLE_FMT_S32:
            case AV_SAMPLE_FMT_FLT:
                return 4;
            default:
                return 2;
        }
    }
}
