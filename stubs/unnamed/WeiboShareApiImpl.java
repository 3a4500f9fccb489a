// Stand-in for the Weibo SDK's share API (com.sina.weibo, not served), under the name the code
// gives it. Weibo is installed (registerApp answers true) when the package manager knows
// com.sina.weibo. A request sent to it ends as sent: Weibo returns to the sending activity with a
// new intent carrying success, which handleResponse hands to the activity's WeiboHandler.Response.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareApiImpl implements WeiboShareApi {
    private final Context context;
    private final String appKey;
    public WeiboShareRequest lastRequest;

    public WeiboShareApiImpl(Context context, String appKey, boolean checkSignature) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendRequest(Activity activity, WeiboShareRequest request) {
        lastRequest = request;
        if (!registerApp()) {
            return false;
        }
        activity.startActivity(new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("_weibo_resp_errcode", 0));
        return true;
    }

    @Override
    public boolean handleResponse(Intent intent, WeiboHandler.Response response) {
        if (!intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        WeiboResponse answer = new WeiboResponse();
        answer.errCode = intent.getIntExtra("_weibo_resp_errcode", 1);
        response.onResponse(answer);
        return true;
    }
}
