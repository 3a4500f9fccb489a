// Stand-in for the Kingsoft streamer SDK's texture format (com.ksyun.media.streamer.framework.ImgTexFormat).
package com.ksyun.media.streamer.framework;

public class ImgTexFormat {
    public int colorFormat;
    public int width;
    public int height;

    public ImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }
}
