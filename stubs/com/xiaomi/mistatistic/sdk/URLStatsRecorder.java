// Stand-in for MiStat's network recorder (com.xiaomi.mistatistic.sdk.URLStatsRecorder): records
// nothing.
package com.xiaomi.mistatistic.sdk;

public class URLStatsRecorder {

    public static void enableAutoRecord() {
    }
}
