// Stand-in for the Kingsoft streamer SDK's raw image format (com.ksyun.media.streamer.framework.ImgBufFormat).
package com.ksyun.media.streamer.framework;

public class ImgBufFormat {
    public int format;
    public int width;
    public int height;
    public int orientation;

    public ImgBufFormat(int format, int width, int height, int orientation) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }
}
