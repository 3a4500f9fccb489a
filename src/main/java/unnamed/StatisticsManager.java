/*
 * Wraps MiStat analytics. init must run first, and until it sets the volatile initialized flag
 * every record method returns without doing anything.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;

/**
 * MiStat 统计封装
 */

public final class StatisticsManager {
  private static volatile boolean initialized = false;

  public static void init(Context context) {
    // The channel reported with each session comes from ChannelUtil.
    MiStatInterface.initialize(context, "YOUR_APP_ID", "YOUR_APP_KEY", ChannelUtil.getChannel(context));
    // Turns on the SDK's crash catching and its automatic URL recording.
    MiStatInterface.enableExceptionCatcher(true);
    URLStatsRecorder.enableAutoRecord();
    initialized = true;
  }

  public static void recordPageStart(Context context, String pageName) {
    // A null context is skipped as well, since the SDK call needs one.
    if (!initialized || context == null) return;
    MiStatInterface.recordPageStart(context, pageName);
  }

  public static void recordPageEnd() {
    if (!initialized) return;
    MiStatInterface.recordPageEnd();
  }

  public static void recordStringProperty(String category, String key, String value) {
    if (!initialized) return;
    MiStatInterface.recordStringPropertyEvent(category, key, value);
  }
}
