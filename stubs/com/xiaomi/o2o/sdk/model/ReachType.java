// Stand-in for the O2O SDK's reach kinds (com.xiaomi.o2o.sdk.model.ReachType): the kinds the app
// reports.
package com.xiaomi.o2o.sdk.model;

public enum ReachType {
    EXPOSE, LIKE, UNLIKE, VIDEO_START, VIDEO_RESUME, VIDEO_PAUSE, VIDEO_FINISH
}
