// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served), under the name the
// code gives it.
package unnamed;

public class WxRequest {
    public String transaction;
}
