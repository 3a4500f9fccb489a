// Stand-in for the Xiaomi account SDK's XiaomiOAuthorize builder (the SDK is not served). It keeps
// the request and hands back a future that answers "not signed in".
package com.xiaomi.account.openauth;

import android.app.Activity;

public class XiaomiOAuthorize {
    private long appId;
    private String redirectUrl;
    private int[] scope;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return new XiaomiOAuthFuture<>();
    }
}
