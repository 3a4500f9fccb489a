// Stand-in for the Kingsoft streamer SDK's filter manager (com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt):
// keeps the filter that the preview would apply.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgTexFilterMgt {
    private ImgFilterBase mFilter;

    public void setFilter(ImgFilterBase filter) {
        mFilter = filter;
    }
}
