// Stand-in for the QQ open SDK's UIListenerManager (Tencent, not served), under the name the code
// gives it. No QQ screen returns result data here (a share answers through its own callback): the
// listener hears a cancel.
package unnamed;

import android.content.Intent;

public class QQResultHandler {
    private static final QQResultHandler INSTANCE = new QQResultHandler();

    public static QQResultHandler getInstance() {
        return INSTANCE;
    }

    public static void handleResultData(Intent data, ResultCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
