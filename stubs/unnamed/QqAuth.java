// Stand-in for the QQ open SDK's QQAuth (Tencent, not served), under the name the code gives it.
// Sign-in through QQ is not rebuilt: a login ends as cancelled.
package unnamed;

import android.app.Activity;

public class QqAuth {
    public final String token;

    QqAuth(String appId) {
        this.token = appId;
    }

    public int login(Activity activity, String openId, String scope, ResultCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
        return 0;
    }
}
