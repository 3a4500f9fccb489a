// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served), under the name the
// code gives it. WeChat is installed when the package manager knows com.tencent.mm. A share sent
// to it ends as sent: WeChat answers as it does, by starting the app's wxapi.WXEntryActivity with
// success and the request's transaction, and handleIntent hands that answer to onResp. A sign-in
// request is not sent.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WechatApi {
    private final Context context;
    private final String appId;
    private boolean registered;

    WechatApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean registerApp(String id) {
        registered = id != null && id.equals(appId);
        return registered;
    }

    public boolean isAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean sendRequest(WxRequest request) {
        if (!(request instanceof WechatMessage.Request) || !isAppInstalled()) {
            return false;
        }
        context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_baseresp_transaction", request.transaction));
        return true;
    }

    public boolean openApp() {
        return false;
    }

    public boolean handleIntent(Intent intent, WxEventHandler handler) {
        if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
            return false;
        }
        WxResponse response = new WxResponse();
        response.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -2);
        response.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
        handler.onResp(response);
        return true;
    }
}
