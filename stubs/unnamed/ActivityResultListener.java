// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo, not served), under the name the code
// gives it. There is no Weibo app or account here: an authorization ends as cancelled.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultListener {
    public final Activity context;
    public final WeiboAuthConfig authConfig;
    private WeiboAuthListener listener;

    public enum AuthMode { SsoOnly, ALL }

    public ActivityResultListener(Activity context, WeiboAuthConfig authConfig) {
        this.context = context;
        this.authConfig = authConfig;
    }

    public void authorize(int requestCode, WeiboAuthListener listener, AuthMode mode) {
        this.listener = listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResultListener(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
