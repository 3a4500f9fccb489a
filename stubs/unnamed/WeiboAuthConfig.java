// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo, not served), under the name the code
// gives it.
package unnamed;

import android.content.Context;

public class WeiboAuthConfig {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public WeiboAuthConfig(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
