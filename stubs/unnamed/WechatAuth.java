// Stand-in for the old WeChat SDK's SendAuth request (com.tencent.mm.sdk, not served), under the
// name the code gives it.
package unnamed;

public final class WechatAuth {
    public static class Request extends WxRequest {
        public String scope;
        public String state;
    }
}
