/*
 * Turns a MiPush message whose content is a URI into a screen launch. When the app has activities
 * in the foreground it opens the URI directly; otherwise it starts a transition page that receives
 * the URI as the push_uri extra, replacing URIs IntentRouter does not recognise with the home page
 * URL. Each launch carries an is_from_push marker, as a query parameter or an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendelia.android.base.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class PushMessageHandler {
    private static final String TAG = PushMessageHandler.class.getSimpleName();

    public static void handleMessage(Context context, MiPushMessage message) {
        new StringBuilder("message : ").append(message.getContent());
        BaseApplication app = BaseApplication.getInstance();
        // A foregroundCount above zero means the app is already in front, so the target screen
        // opens directly; NEW_TASK lets the start succeed from a non-activity context such as the
        // push receiver's.
        if (app.foregroundCount > 0) {
            Intent intent = new ImiuiUris.IntentBuilder(Uri.parse(message.getContent())).addQueryParam("is_from_push", (Object) "is_from_push").build2();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            String transmit = message.getContent();
            new StringBuilder("transmit : ").append(transmit);
            // URIs that match no known route are swapped for the home page URL, so a cold start
            // lands on a screen IntentRouter handles.
            if (!IntentRouter.matchesAnyRoute(transmit)) {
                transmit = IntentRouter.getHomePageUrl();
            }

            new StringBuilder("result : ").append(transmit);
            Intent pushIntent = IntentRouter.getTransitionPageIntent();
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pushIntent.putExtra("is_from_push", "is_from_push");
            pushIntent.putExtra("push_uri", transmit);
            context.startActivity(pushIntent);
        }
    }

    public static void openUri(Context context, String uri) {
        Intent intent = new ImiuiUris.IntentBuilder(Uri.parse(uri)).addQueryParam("is_from_push", (Object) "is_from_push").build2();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike the other two launches this sets no NEW_TASK flag; the home screen gets the target
     * URI as push_uri to open itself.
     */
    public static void openHomeWithUri(Context context, String uri) {
        Intent homeIntent = IntentRouter.getHomePageIntent();
        homeIntent.putExtra("push_uri", uri);
        homeIntent.putExtra("is_from_push", "is_from_push");
        context.startActivity(homeIntent);
    }
}
