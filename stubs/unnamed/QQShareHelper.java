// Stand-in for the QQ open SDK's QQShare (Tencent, not served), under the name the code gives it.
// QQ is never installed here: a share ends as cancelled.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class QQShareHelper {
    private final String token;

    public QQShareHelper(String token) {
        this.token = token;
    }

    public void share(Activity activity, Bundle params, ResultCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
