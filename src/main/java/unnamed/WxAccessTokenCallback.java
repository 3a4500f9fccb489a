/*
 * Handles the WeChat access-token response and passes the token and open ID to the entry activity.
 * If a user is already logged in, it calls thirdBind with a bind flag; otherwise it calls
 * thirdLogin. A missing body, an absent JSON field or a network failure ends the flow here with
 * nothing passed on.
 */
package unnamed;

import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.zendelia.android.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WxAccessTokenCallback implements Callback<JsonObject> {
    final WXEntryActivity activity;

    public WxAccessTokenCallback(WXEntryActivity wXEntryActivity) {
        this.activity = wXEntryActivity;
    }

    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            String open_id = null;
            JsonObject jsonObj = (JsonObject) response.body();
            if (jsonObj == null) {
                return;
            }
            // The Gson tree is serialized again and reparsed with org.json; getString throws
            // JSONException when a key is missing, which is caught and printed.
            JSONObject jSONObject = (JSONObject) new JSONTokener(jsonObj.toString()).nextValue();
            String access_token = jSONObject.getString("access_token");
            String openId = jSONObject.getString("openid");
            ArrayMap infos = new ArrayMap();
            UserManager session = UserManager.getInstance();
            if (session.isLoggedIn()) {
                session.getUser();
                String str = "bind";
                // bind is "1" when the current user has no WeChat open ID and "0" when one is
                // stored.
                if (AppUtils.isEmpty(session.getUser().getWxOpenid())) {
                    open_id = "1";
                } else {
                    open_id = "0";
                }
                infos.put(str, String.valueOf(open_id));
                infos.put("type", "3");
                infos.put("access_token", access_token);
                infos.put("openid", openId);
                this.activity.thirdBind(infos);
                return;
            }
            // The login map has the same type, token and open ID entries as the bind map, but no
            // bind flag.
            infos.put("type", "3");
            infos.put("access_token", jSONObject.getString("access_token"));
            infos.put("openid", jSONObject.getString("openid"));
            this.activity.thirdLogin(infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onFailure(Call<JsonObject> call, Throwable th) {
    }
}
