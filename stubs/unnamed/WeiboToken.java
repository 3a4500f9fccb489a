// Stand-in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo, not served), under the second
// name the code gives it.
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class WeiboToken {
    public String accessToken;
    public String openId;

    public static WeiboToken parse(Bundle values) {
        WeiboToken token = new WeiboToken();
        if (values != null) {
            token.accessToken = values.getString("access_token");
            token.openId = values.getString("uid");
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken);
    }
}
