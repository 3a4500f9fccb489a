/*
 * Loads a share thumbnail off the main thread, then builds a WeChat media message and sends it
 * through SocialAuthShare.wechatApi, which initWechat must have set. doInBackground returns a
 * Bitmap in every case, and onPostExecute casts the result to Bitmap. onPostExecute then wraps
 * either a video or a webpage object together with the title, description and thumbnail bytes, and
 * sends the request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zendelia.android.R;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class WechatShareTask extends AsyncTask<Object, Void, Object> {
    final String imageUrl;
    final Context context;
    final boolean isVideo;
    final String url;
    final String title;
    final String description;
    /**
     * Picks the request scene: 1 when true, 0 when false.
     */
    final boolean toSession;

WechatShareTask(String imageUrl, Context context, boolean isVideo,
String url, String title, String description, boolean toSession) {
        super();
        this.imageUrl = imageUrl;
        this.context = context;
        this.isVideo = isVideo;
        this.url = url;
        this.title = title;
        this.description = description;
        this.toSession = toSession;
        }

@Override
protected final Object doInBackground(Object... params) {
        Bitmap bmp = null;
        try {
            // A null imageUrl goes straight to the launcher icon and an empty one uses the square
            // app drawable; any other value is downloaded and decoded.
            if (imageUrl != null) {
                if (TextUtils.isEmpty(imageUrl)) {
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_square);
                } else {
                    InputStream in = new URL(imageUrl).openStream();
                    try {
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed even when decoding throws.
                        in.close();
                    }
                }
                if (bmp != null) {
                    // Only a decoded bitmap is passed to ImageUtil.cropToSquare with 100; a null
                    // decode falls through to the launcher icon.
                    return ImageUtil.cropToSquare(bmp, 100);
                }
            }
        } catch (IOException e) {
            // Network or stream failures, and Errors such as running out of memory while decoding,
            // fall back to the launcher icon below.
            e.printStackTrace();
        } catch (Error e) {
        }
        // fall back to the launcher icon when no thumbnail could be loaded
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }

@Override
protected final void onPostExecute(Object res) {
final Bitmap wechatThumb = (Bitmap) res;
final WXMediaMessage msg;
        if (isVideo) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        msg = new WXMediaMessage(video);
        } else {
        msg = new WXMediaMessage();
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        msg.mediaObject = webpage;
        }

        msg.title = title;
        msg.description = description;
        msg.thumbData = BitmapUtil.toByteArray(wechatThumb, true);
final WechatMessage.Request req = new WechatMessage.Request();
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (toSession) {
        req.scene = 1;
        } else {
        req.scene = 0;
        }
        SocialAuthShare.wechatApi.sendRequest(req);
        }
}
