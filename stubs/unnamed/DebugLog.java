// Stand-in for the Weibo SDK's LogUtil (com.sina.weibo, not served), under the name the code gives
// it.
package unnamed;

import android.util.Log;

public final class DebugLog {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
