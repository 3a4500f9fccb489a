// Stand-in for the Kingsoft streamer SDK's texture frame (com.ksyun.media.streamer.framework.ImgTexFrame).
package com.ksyun.media.streamer.framework;

public class ImgTexFrame extends AVFrameBase {
    public ImgTexFormat format;
    public int textureId;
    public float[] texMatrix;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
        this.format = format;
        this.textureId = textureId;
        this.texMatrix = texMatrix;
        this.pts = pts;
    }
}
