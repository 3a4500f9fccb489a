// Stand-in for the old WeChat SDK's SendAuth response (com.tencent.mm.sdk, not served), under the
// name the code gives it: read back from the extras WeChat hands to the entry activity.
package unnamed;

import android.os.Bundle;

public final class WxAuth {
    public static class Resp extends WxResponse {
        public String code;

        public Resp(Bundle bundle) {
            if (bundle != null) {
                errCode = bundle.getInt("_wxapi_baseresp_errcode", -2);
                code = bundle.getString("_wxapi_sendauth_resp_token");
            } else {
                errCode = -2;
            }
        }
    }
}
