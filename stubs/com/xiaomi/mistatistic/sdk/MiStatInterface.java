// Stand-in for Xiaomi's MiStat statistics SDK (com.xiaomi.mistatistic.sdk.MiStatInterface): a stats
// SDK only records, so calls do nothing beyond remembering that it was started.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void enableExceptionCatcher(boolean enable) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }

    public static void recordStringPropertyEvent(String category, String key, String value) {
    }
}
