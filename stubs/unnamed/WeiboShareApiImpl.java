// Stand-in for the Weibo SDK's share API (com.sina.weibo, not served), under the name the code
// gives it. There is no Weibo app here: nothing is sent and no share ever completes.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareApiImpl implements WeiboShareApi {
    private final String appKey;
    public WeiboShareRequest lastRequest;

    public WeiboShareApiImpl(Context context, String appKey, boolean checkSignature) {
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        return false;
    }

    @Override
    public boolean sendRequest(Activity activity, WeiboShareRequest request) {
        lastRequest = request;
        return false;
    }

    @Override
    public boolean handleResponse(Intent intent, WeiboHandler.Response response) {
        return false;
    }
}
