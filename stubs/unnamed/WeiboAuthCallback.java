// Stand-in for the Weibo SDK's WeiboAuthListener (com.sina.weibo, not served), under the second
// name the code gives it.
package unnamed;

public interface WeiboAuthCallback extends WeiboAuthListener {
}
