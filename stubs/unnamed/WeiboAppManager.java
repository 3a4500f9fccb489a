// Stand-in for the Weibo SDK's app registration manager (com.sina.weibo, not served), under the
// name the code gives it.
package unnamed;

import android.content.Context;

public class WeiboAppManager {
    private static WeiboAppManager instance;
    private final String appKey;
    private boolean registered;

    private WeiboAppManager(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized WeiboAppManager getInstance(Context context, String appKey) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new WeiboAppManager(appKey);
        }
        return instance;
    }

    public void register() {
        registered = true;
    }
}
