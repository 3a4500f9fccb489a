// Stand-in for the Weibo SDK's IWeiboHandler (com.sina.weibo, not served), under the name the
// code gives it.
package unnamed;

public interface WeiboHandler {
    interface Response {
        void onResponse(WeiboResponse response);
    }
}
