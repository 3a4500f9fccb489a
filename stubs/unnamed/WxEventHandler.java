// Stand-in for the old WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk, not served), under the
// name the code gives it.
package unnamed;

public interface WxEventHandler {
    void onReq(WxRequest request);

    void onResp(WxResponse response);
}
