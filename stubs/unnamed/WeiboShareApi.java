// Stand-in for the Weibo SDK's IWeiboShareAPI (com.sina.weibo, not served), under the name the
// code gives it.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public interface WeiboShareApi {
    boolean registerApp();

    boolean sendRequest(Activity activity, WeiboShareRequest request);

    boolean handleResponse(Intent intent, WeiboHandler.Response response);
}
