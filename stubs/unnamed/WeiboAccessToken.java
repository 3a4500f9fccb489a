// Stand-in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo, not served), under the name the
// code gives it: read from the values an authorization hands back.
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class WeiboAccessToken {
    public String accessToken;
    public String uid;

    public static WeiboAccessToken parseAccessToken(Bundle values) {
        WeiboAccessToken token = new WeiboAccessToken();
        if (values != null) {
            token.accessToken = values.getString("access_token");
            token.uid = values.getString("uid");
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken);
    }
}
