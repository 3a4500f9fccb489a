package com.zendelia.android.statistics;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppConfig;
import unnamed.SharedPrefsUtils;

/**
 * The app's own statistics: events, reach items (exposures, plays, likes...), reduced
 * recommendations and page visits, each posted as a form to the API host through OKHttpHelper's
 * client, which adds the common parameters. Answers are not read.
 */
public class AIStatistics {

    private static final String TAG = AIStatistics.class.getSimpleName();

    public static void eventTrack(Map<String, String> params, Context context, String userId) {
        post(context, "statistics/event", params, userId);
    }

    public static void exposure(Map<String, String> params, Context context, String userId) {
        post(context, "statistics/exposure", params, userId);
    }

    public static void pageAccess(Map<String, String> params, Context context, String userId) {
        post(context, "statistics/page", params, userId);
    }

    public static void reduceRecommend(Context context, String userId, String item) {
        FormBody.Builder body = new FormBody.Builder().add("item", item);
        send(context, "statistics/reduce", body, userId);
    }

    private static void post(Context context, String path, Map<String, String> params, String userId) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        send(context, path, body, userId);
    }

    private static void send(Context context, String path, FormBody.Builder body, String userId) {
        if (context == null) {
            return;
        }
        if (userId != null) {
            body.add("user_id", userId);
        }
        String host = AppConfig.apiHosts[SharedPrefsUtils.getDefaultInt(context, "switch_url_sequence", 0)];
        Request request = new Request.Builder().url(host + path).post(body.build()).build();
        OKHttpHelper.create().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "statistics not sent: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
