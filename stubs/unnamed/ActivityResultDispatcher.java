// Stand-in for the QQ open SDK's Tencent class (not served), under the name the code gives it. A
// QQ activity result here can only be a cancel: a share answers through its callback at once.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultDispatcher {
    public final QqAuth auth;

    private ActivityResultDispatcher(String appId) {
        this.auth = new QqAuth(appId);
    }

    public static ActivityResultDispatcher create(String appId, Activity activity) {
        return new ActivityResultDispatcher(appId);
    }

    public static ActivityResultDispatcher createInstance(String appId, Activity activity) {
        return create(appId, activity);
    }

    public static boolean dispatchActivityResult(int requestCode, int resultCode, Intent data, ResultCallback callback) {
        // 11101 login, 10103 QQ share, 10104 QZone share
        if (requestCode != 11101 && requestCode != 10103 && requestCode != 10104) {
            return false;
        }
        QQResultHandler.handleResultData(data, callback);
        return true;
    }

    public static boolean onResultDispatcher(int requestCode, int resultCode, Intent data, ResultCallback callback) {
        return dispatchActivityResult(requestCode, resultCode, data, callback);
    }
}
