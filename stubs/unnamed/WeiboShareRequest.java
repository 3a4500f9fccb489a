// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (com.sina.weibo, not served), under
// the name the code gives it.
package unnamed;

public class WeiboShareRequest {
    public String transaction;
    public MultiMessage multiMessage;
}
