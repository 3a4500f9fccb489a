// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent), named UmengAgent in the
// app: a stats SDK only records, so events and page times are dropped.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class UmengAgent {

    public static final class AgentConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public AgentConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    /**
     * start reads nothing from the config here; MobclickAgent.startWithConfigure registers its app
     * key and channel for reporting.
     */
    public static void start(AgentConfig config) {
    }

    public static void setActivityDurationTrack(boolean track) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
