/*
 * Answers the page's token request with {"token": value}, where the value comes from the default
 * shared preferences and is an empty string when none is stored. An exception is dropped and the
 * page gets no answer.
 */
package unnamed;

import com.zendelia.android.base.activity.CommonWebViewActivity;

import org.json.JSONObject;

public final class TokenHandler2 implements JsHandler {
    final CommonWebViewActivity activity;

    public TokenHandler2(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        try {
            String token = SharedPrefsUtils.getDefaultString(activity, "token", "");
            JSONObject local = new JSONObject();
            local.put("token", token);
            callback.onCallBack(local.toString());
        } catch (Exception ex) {
        }
    }
}
