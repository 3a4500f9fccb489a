// Stand-in for the old WeChat SDK's WXVideoObject (com.tencent.mm.sdk, not served).
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
