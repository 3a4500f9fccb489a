// Stand-in for the Kingsoft streamer SDK's texture filter base (com.ksyun.media.streamer.filter.imgtex.ImgFilterBase).
// Filters run on the GPU of a device; here a filter only carries its name.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgFilterBase {
    private final String mName;

    public ImgFilterBase(String name) {
        mName = name;
    }
}
