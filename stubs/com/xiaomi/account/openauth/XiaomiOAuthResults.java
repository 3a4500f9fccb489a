// Stand-in for the Xiaomi account SDK's XiaomiOAuthResults (the SDK is not served).
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String accessToken;

    public XiaomiOAuthResults(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
