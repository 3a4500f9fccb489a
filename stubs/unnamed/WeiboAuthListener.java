// Stand-in for the Weibo SDK's WeiboAuthListener (com.sina.weibo, not served).
package unnamed;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onFailure();
}
