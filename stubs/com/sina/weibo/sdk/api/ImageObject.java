// Stand-in for the Weibo SDK's ImageObject (com.sina.weibo, not served); g is the image data.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] g;
}
