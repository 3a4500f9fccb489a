// Stand-in for Xiaomi's O2O reach statistics SDK (com.xiaomi.o2o.sdk.O2oStats): a stats SDK only
// records, so reach items and screen views are dropped.
package com.xiaomi.o2o.sdk;

import android.content.Context;

import com.xiaomi.o2o.sdk.model.ReachType;

public class O2oStats {

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setDispatchInterval(int seconds) {
    }

    public static void setSessionTimeout(int seconds) {
    }

    public static void setClientVersion(String version) {
    }

    public static void addReachItem(ReachType type, String id, String itemType, String positionType, int position,
            long reachTime, long duration, String traceId, String style, String ext, String itemSubCategory,
            String itemThirdCategory) {
    }

    public static void trackReach() {
    }

    public static void trackScreenView(String screenName) {
    }

    public static void trackScreenExit(String screenName) {
    }
}
