// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served), under the name
// the code gives it.
package unnamed;

import android.content.Context;

public final class WechatApiFactory {
    public static WechatApi createApi(Context context, String appId, boolean checkSignature) {
        return new WechatApi(context, appId);
    }
}
