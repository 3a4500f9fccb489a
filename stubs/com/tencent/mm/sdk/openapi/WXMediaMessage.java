// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk, not served): the message
// a share request carries. Called members only.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message shares: a web page or a video. */
    public interface IMediaObject {
    }
}
