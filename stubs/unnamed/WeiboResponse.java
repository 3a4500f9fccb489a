// Stand-in for the Weibo SDK's BaseResponse (com.sina.weibo, not served), under the name the code
// gives it.
package unnamed;

public class WeiboResponse {
    public int errCode;
}
