/*
 * Wraps sign-in and sharing for several social platforms: a WeChat API held in a static field, QQ,
 * Weibo and Xiaomi login, checks for installed apps, and opening a QQ group scanner link.
 * initWechat must run before sendWechatAuth, isWechatInstalled or a WechatShareTask, because all
 * of them read the shared static field. Most methods cast the given Context to Activity, so they
 * need an Activity. Wrapping it in a WeakReference and calling get at once gives an ordinary
 * strong reference for the rest of the call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SocialAuthShare {

    /**
     * Set only by initWechat; every other use here assumes it is non-null.
     */
    public static WechatApi wechatApi;

    /**
     * Passes the application context rather than the caller's, then registers the app id with the
     * new API object.
     */
    public static void initWechat(Context context) {
        wechatApi = WechatApiFactory.createApi(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wechatApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Sends a login request with the user-info scope and a fixed state string carried along with
     * it.
     */
    public static void sendWechatAuth() {
        WechatAuth.Request req = new WechatAuth.Request();
        req.scope = "snsapi_userinfo";
        req.state = "zendelia_wechat";
        wechatApi.sendRequest(req);
    }

    public static boolean isWechatInstalled() {
        return wechatApi.isAppInstalled();
    }

    /**
     * Shorthand that shares as a video.
     */
    public static void shareToWechat(Context context,String weChatTitle,String weChatDesc,String videoUrl,
                                     String imageUrl,boolean isSubWechat){
        shareToWechat(context,weChatTitle,weChatDesc,videoUrl,imageUrl,isSubWechat,true);
    }

    /**
     * Loading the thumbnail may need the network, so it runs in a WechatShareTask. The task gets
     * the application context, and isSubWechat becomes its toSession flag.
     */
    public static void shareToWechat(Context context, String weChatTitle, String weChatDesc, String videoUrl,
                                     String imageUrl, boolean isSubWechat, boolean isVideo) {
        Context appContext = context.getApplicationContext();
        new WechatShareTask(imageUrl, appContext, isVideo, videoUrl, weChatTitle, weChatDesc, isSubWechat).execute();
    }

    public static ActivityResultDispatcher createQqTencent(Context context) {
        Activity activity = new WeakReference<>((Activity) context).get();
        return ActivityResultDispatcher.create("YOUR_QQ_APP_ID", activity);
    }

    /**
     * Logs the scope, then starts login on the QqAuth held by the dispatcher; the result goes to
     * listener.
     */
    public static void loginQq(ActivityResultDispatcher tencent, Context context, ResultCallback listener) {
        Activity activity = new WeakReference<>((Activity) context).get();
        SdkLog.info("openSDK_LOG.Tencent",
                new StringBuilder("login() with activity, scope is ").append("get_simple_userinfo,add_topic").toString());
        QqAuth auth = tencent.auth;
        SdkLog.info("openSDK_LOG.QQAuth", "login()");
        SdkLog.info("openSDK_LOG.QQAuth", "-->login activity: " + activity);
        auth.login(activity, null, "get_simple_userinfo,add_topic", listener);
    }
    
    /**
     * Scans every installed package for an exact name match and returns false when none matches or
     * the list is null. The context must be an Activity, or the cast throws.
     */
    public static boolean isQqInstalled(Context context) {
        List<PackageInfo> pinfo = new WeakReference<>((Activity) context).get().getPackageManager()
                .getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packageName = pinfo.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as isQqInstalled, for the Weibo package.
     */
    public static boolean isWeiboInstalled(Context context) {
        List<PackageInfo> pinfo = new WeakReference<>((Activity) context).get().getPackageManager()
                .getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packageName = pinfo.get(i).packageName;
                if (packageName.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The config pairs the app key with a redirect URL and a comma-separated scope list; the
     * activity and the config come from the same context.
     */
    public static ActivityResultListener createWeiboApi(Context context) {
        Activity activity = new WeakReference<>((Activity) context).get();
        WeiboAuthConfig config = new WeiboAuthConfig(new WeakReference<>((Activity) context).get(), "YOUR_WEIBO_APP_KEY",
                "https://www.sina.com",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        return new ActivityResultListener(activity, config);
    }

    public static void loginWeibo(ActivityResultListener weiboApi,
                                  WeiboAuthListener listenner) {
        weiboApi.authorize(
                0x000080CD,
                listenner,
                ActivityResultListener.AuthMode.SsoOnly);
        WeiboAppManager.getInstance(weiboApi.context, weiboApi.authConfig.appKey)
                .register();

        weiboApi.authorize(
                0x000080CD,
                listenner,
                ActivityResultListener.AuthMode.ALL);
        WeiboAppManager.getInstance(weiboApi.context, weiboApi.authConfig.appKey)
                .register();

    }

    /**
     * Starts the token request on the activity and returns the future that will carry the result.
     */
    public static XiaomiOAuthFuture<XiaomiOAuthResults> loginXiaomi(Activity context) {
        Activity activity = new WeakReference<>(context).get();
        return new XiaomiOAuthorize().setAppId(0L)
                .setRedirectUrl("http://xiaomi.com")
                .setScope(buildScopeArray())
                .startGetAccessToken(activity);
    }

    /**
     * Copies the fixed scope list into an int array, giving {1, 3}.
     */
    private static int[] buildScopeArray() {
        int[] result;
        List<Integer> scopes = new ArrayList<>();
        scopes.add(1);
        scopes.add(3);
        result = new int[scopes.size()];
        for (int i = 0; i < scopes.size(); i++) {
            result[i] = scopes.get(i);
        }
        return result;
    }

    /**
     * The url value is already percent-encoded and is appended as the query of a custom-scheme
     * URI. If no activity can handle the intent, or anything else throws, the method returns false
     * instead of crashing.
     */
    public static boolean openQqScanner(Context context) {
        Activity activity = new WeakReference<>((Activity) context).get();
        String url = "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY";

        Intent intent;
        intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + url));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
