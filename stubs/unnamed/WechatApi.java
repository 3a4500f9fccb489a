// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served), under the name the
// code gives it. WeChat is never installed here: requests are not sent, no intent is WeChat's.
package unnamed;

import android.content.Intent;

public class WechatApi {
    private final String appId;
    private boolean registered;

    WechatApi(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String id) {
        registered = id != null && id.equals(appId);
        return registered;
    }

    public boolean isAppInstalled() {
        return false;
    }

    public boolean sendRequest(WxRequest request) {
        return false;
    }

    public boolean openApp() {
        return false;
    }

    public boolean handleIntent(Intent intent, WxEventHandler handler) {
        return false;
    }
}
