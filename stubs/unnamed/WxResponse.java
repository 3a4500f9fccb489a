// Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, not served), under the name the
// code gives it.
package unnamed;

public class WxResponse {
    public int errCode;
    public String transaction;
}
