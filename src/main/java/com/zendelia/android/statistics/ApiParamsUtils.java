/*
 * Builds the common parameters sent with statistics requests. They are fixed app credentials, a
 * hashed device id, the current session id from O2oStats, a client timestamp, the screen
 * resolution and the last stored location. Each call returns a fresh map, so callers can add
 * entries without affecting other requests.
 */
package com.zendelia.android.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.HashUtil;
import unnamed.ContactUtils;
import unnamed.SharedPrefsUtils;

public class ApiParamsUtils {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String TOKEN_AUTH = "YOUR_TOKEN_AUTH";

    public static Map<String, String> getCommonParamsMap(Context context) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_id", APP_ID);
        paramsMap.put("token_auth", TOKEN_AUTH);
        paramsMap.put("did", HashUtil.hash(ContactUtils.getDeviceId()));
        new StringBuilder("did =").append(HashUtil.hash(ContactUtils.getDeviceId()));
        // Reading the session id also extends or rotates the O2oStats session, so every call here
        // counts as activity.
        paramsMap.put("_id", O2oStats.init(context).getSessionId(context));
        paramsMap.put("cdt", String.valueOf(System.currentTimeMillis()));

        // Width and height are joined with '*': 1080 and 1920 give "1080*1920".
        paramsMap.put("res", String.format("%s*%s", ContactUtils.getScreenWidth(), ContactUtils.getScreenHeight()));
        // A location that was never saved reads as 0 and is sent as "0.0".
        paramsMap.put("lat", String.valueOf(SharedPrefsUtils.getDefaultFloat(context, "location_latitude", 0)));
        paramsMap.put("long", String.valueOf(SharedPrefsUtils.getDefaultFloat(context, "location_longitude", 0)));
        return paramsMap;
    }
}
