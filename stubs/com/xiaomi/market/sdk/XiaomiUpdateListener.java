// Stand-in for the Xiaomi market SDK's XiaomiUpdateListener (the SDK is not served).
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
