// Stand-in for the QQ open SDK's log class (Tencent, not served), under the name the code gives it.
package unnamed;

import android.util.Log;

public final class SdkLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
