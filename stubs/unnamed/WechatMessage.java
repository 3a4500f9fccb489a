// Stand-in for the old WeChat SDK's SendMessageToWX request (com.tencent.mm.sdk, not served),
// under the name the code gives it.
package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

public final class WechatMessage {
    public static class Request extends WxRequest {
        public WXMediaMessage message;
        public int scene;
    }
}
