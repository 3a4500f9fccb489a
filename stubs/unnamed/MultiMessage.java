// Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo, not served), under the name the
// code gives it: mediaObject is the web page, b the image.
package unnamed;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;

public class MultiMessage {
    public WebpageObject mediaObject;
    public ImageObject b;
}
