/*
 * Analytics tracker that reports to UmengAgent, with "umeng" as the default app key. init starts
 * the agent with the app key and channel resolved from the ChannelConfig. Event calls go to
 * UmengAgent's event methods. Page resume and pause pass the Activity, and page start and end use
 * the object's class name as the page name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

final class UmengTracker extends AnalyticsTracker {

    UmengTracker(Context context) {
        super(context, "umeng");
    }

    @Override
    public void init(ChannelConfig configHandler) {
        UmengAgent.start(new UmengAgent.AgentConfig(getContext(), resolveAppKey(configHandler),
                resolveChannelId(configHandler)));
    }

    /**
     * 事件统计
     */
    @Override
    public void onEvent(String eventID) {
        UmengAgent.onEvent(getContext(), eventID);
        new StringBuilder("onEvent: ").append(eventID);
    }

    /**
     * 事件统计
     */
    @Override
    public void onEvent(String eventID, String label, String... attrsAndValues) {
        // Flattens the varargs into a map. The label maps to the first value, the rest are read as
        // attribute/value pairs, and a trailing attribute without a value maps to "". Example:
        // label L with (a, k1, b, k2) gives {L=a, k1=b, k2=""}. A repeated key keeps its last
        // value.
        Map<String, String> data = new ArrayMap<String, String>();
        int attrCount = attrsAndValues == null ? 0 : attrsAndValues.length;
        // With no values, the label alone is recorded with an empty value.
        if (attrCount == 0)
            data.put(label, "");
        else {
            data.put(label, attrsAndValues[0]);
            for (int i = 1; i < attrCount; i += 2) {
                if (i + 1 < attrCount)
                    data.put(attrsAndValues[i], attrsAndValues[i + 1]);
                else
                    data.put(attrsAndValues[i], "");
            }
        }
        // Delegates to the map overload, so both forms report through the same UmengAgent call.
        onEvent(eventID, data);
    }

    /**
     * 事件统计
     */
    @Override
    public void onEvent(String eventID, Map<String, String> attrsAndValues) {
        UmengAgent.onEvent(getContext(), eventID, attrsAndValues);
        new StringBuilder("onEvent: ").append(eventID).append(" data=").append(MapFormatter.format(attrsAndValues));
    }

    /**
     * 事件统计
     */
    @Override
    public void onEvent(String eventID, Map<String, String> attrsAndValues, int value) {
        // The int is sent as the event's numeric value through onEventValue, together with the
        // attributes.
        UmengAgent.onEventValue(getContext(), eventID, attrsAndValues, value);
        new StringBuilder("onEvent: ").append(eventID).append(" data=").append(MapFormatter.format(attrsAndValues))
                .append(",du=").append(value);
    }

    @Override
    public void onPageResume(Activity c) {
        UmengAgent.onResume(c);
        new StringBuilder("onResume: ").append(c);
    }

    @Override
    public void onPagePause(Activity c) {
        UmengAgent.onPause(c);
        new StringBuilder("onPause: ").append(c);
    }

    /**
     * 页面访问统计（页面起始点）
     */
    @Override
    public void onPageStart(Object object) {
        // A null page is ignored. Otherwise the fully qualified class name is the page name, so
        // all instances of one class count as the same page.
        if (object != null) {
            UmengAgent.onPageStart(object.getClass().getName());
            new StringBuilder("onPageStart: ").append(object.getClass().getName());
        }
    }

    /**
     * 页面访问统计（页面结束点）
     */
    @Override
    public void onPageEnd(Object object) {
        if (object != null) {
            UmengAgent.onPageEnd(object.getClass().getName());
            new StringBuilder("onPageEnd: ").append(object.getClass().getName());
        }
    }
}
