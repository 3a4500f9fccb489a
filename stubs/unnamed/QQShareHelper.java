// Stand-in for the QQ open SDK's QQShare (Tencent, not served), under the name the code gives it.
// With QQ installed (the package manager knows com.tencent.mobileqq) a share ends as sent: QQ's
// answer comes through the callback's onComplete. Without it, the share ends as cancelled.
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class QQShareHelper {
    private final String token;

    public QQShareHelper(String token) {
        this.token = token;
    }

    public void share(Activity activity, Bundle params, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onCancel();
            return;
        }
        callback.onComplete(null);
    }
}
