// Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo, not served). The code uses its
// obfuscated members: a url, c identify, d description, e title, a(Bitmap) the thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    public String a;
    public String c;
    public String d;
    public String e;
    public byte[] thumbData;

    public void a(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
