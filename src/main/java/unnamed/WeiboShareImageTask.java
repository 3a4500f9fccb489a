/*
 * Prepares images for a Weibo web-page share off the main thread, then sends the share request.
 * doInBackground loads the share image from imageUrl, or the app square icon when the URL is
 * empty. It stores that image as JPEG bytes in an ImageObject on the activity's multi message and
 * returns a 100 by 100 thumbnail. onPostExecute attaches the thumbnail to the web page object and
 * calls WBShareActivity.sendShareRequest.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zendelia.android.R;
import com.zendelia.android.wxapi.WBShareActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class WeiboShareImageTask extends AsyncTask<Object, Void, Object> {

    final WBShareActivity activity;
    final String imageUrl;
    final WebpageObject webpage;

    public WeiboShareImageTask(WBShareActivity wBShareActivity, String str, WebpageObject webpageObject) {
        this.activity = wBShareActivity;
        this.imageUrl = str;
        this.webpage = webpageObject;
    }

    protected final Object doInBackground(Object... paramArgs) {
        Bitmap shareBitmap = null;
        // A null URL skips all of this and returns the launcher icon.
        if (this.imageUrl != null) {
            try {
                if (TextUtils.isEmpty(this.imageUrl)) {
                    shareBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_app_square);
                } else {
                    // The stream is closed even when decoding throws.
                    InputStream imageStream = new URL(this.imageUrl).openStream();
                    try {
                        shareBitmap = BitmapFactory.decodeStream(imageStream);
                    } finally {
                        imageStream.close();
                    }
                }
                // A null decode result, which BitmapFactory returns for data it cannot decode,
                // falls through to the launcher icon.
                if (shareBitmap != null) {
                    ImageObject imageObject = new ImageObject();
                    ByteArrayOutputStream byteStream = null;
                    try {
                        byteStream = new ByteArrayOutputStream();
                        // The image is encoded as JPEG at quality 85; if compression throws, only
                        // a warning is logged and the image object is attached without bytes.
                        shareBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteStream);
                        imageObject.g = byteStream.toByteArray();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        DebugLog.warn("Weibo.ImageObject", "put thumb failed");
                    } finally {
                        if (byteStream != null) {
                            try {
                                byteStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    WBShareActivity.getMultiMessage(this.activity).b = imageObject;
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBitmap, 100, 100, true);
                    if (thumbBitmap == shareBitmap) {
                        // createScaledBitmap may return the source itself; it must stay usable.
                        shareBitmap = null;
                    }
                    return thumbBitmap;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_launcher);
            } finally {
                // The decoded source image is released on every path.
                if (shareBitmap != null) {
                    shareBitmap.recycle();
                }
            }
        }
        shareBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_launcher);
        return shareBitmap;
    }

    /**
     * Runs on the main thread with the thumbnail or a fallback icon, which is passed to the web
     * page object before the request is sent.
     */
    protected final void onPostExecute(Object obj) {
        Bitmap result = (Bitmap) obj;
        this.webpage.a(result);
        WBShareActivity.sendShareRequest(this.activity);
    }
}
