// Stand-in for the Xiaomi account SDK's XiaomiOAuthFuture (the SDK is not served). No Xiaomi
// account is signed in here, so getResult() always ends as cancelled.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {
    public V getResult() throws IOException, OperationCanceledException, XMAuthericationException {
        throw new OperationCanceledException("not signed in");
    }
}
