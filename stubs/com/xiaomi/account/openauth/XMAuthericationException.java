// Stand-in for the Xiaomi account SDK's XMAuthericationException (the SDK is not served).
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
    public XMAuthericationException(String message) {
        super(message);
    }
}
