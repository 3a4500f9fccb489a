package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.video.model.Video;

public final class IntentRouter {
    private static final String[] routes = new String[]{"onlooker/video/play", "onlooker/message", "onlooker/login", "onlooker/home/page", "onlooker/transition/page", "onlooker/webview", "onlooker/personal/page", "onlooker/camera/capture", "onlooker/image/viewer", "onlooker/notification", "onlooker/like_message", "onlooker/mine/fans"};

    private static boolean matchesPath(String url, String path) {
        // Gives false for an empty url or path. Otherwise it is a case-sensitive startsWith, so
        // any suffix after the route is accepted.
        return (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) ? false : url.startsWith("imiui://www.miui.com/" + path);
    }

    public static boolean matchesAnyRoute(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String route : routes) {
            if (matchesPath(url, route)) {
                return true;
            }
        }
        return false;
    }

    public static String getHomePageUrl() {
        return "imiui://www.miui.com/" + "onlooker/home/page";
    }

    public static Intent getVideoPlayIntent(Video video) {
        // Both overloads use the same route and differ only in the extra key that carries the
        // parcelable.
        return new ImiuiUris.IntentBuilder("onlooker/video/play").addParcelableExtra("extra_video_info", video).build2();
    }

    public static Intent getVideoPlayIntent(CommentWrapper commentWrapper) {
        return new ImiuiUris.IntentBuilder("onlooker/video/play").addParcelableExtra("extra_commentWrapper", commentWrapper).build2();
    }

    public static Intent getVideoPlayIntentById(String videoId) {
        // Adds videoId, plus a play_with_video_id parameter whose value is its own name.
        // getIntentFromUri adds the same parameter to video/play URLs, so both ways of opening the
        // screen carry it.
        return new ImiuiUris.IntentBuilder("onlooker/video/play").addQueryParam("videoId", videoId).addQueryParam("play_with_video_id", "play_with_video_id").build2();
    }

    public static Intent getHomePageIntent() {
        return new ImiuiUris.IntentBuilder("onlooker/home/page").build2();
    }

    public static Intent getTransitionPageIntent() {
        return new ImiuiUris.IntentBuilder("onlooker/transition/page").build2();
    }

    public static Intent getWebViewIntent(String url, String title) {
        return new ImiuiUris.IntentBuilder("onlooker/webview").addStringExtra("url", url).addStringExtra("title", title).build2();
    }

    public static Intent getPersonalPageIntent(User user) {
        // The user travels in a Bundle merged by putExtras after build2, not through the builder.
        Intent intent = new ImiuiUris.IntentBuilder("onlooker/personal/page").build2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent getCameraCaptureIntent(String traceId) {
        Intent intent = new ImiuiUris.IntentBuilder("onlooker/camera/capture").build2();
        // For a null or empty trace id the extra is left out, so the receiver finds no key at all.
        if (!TextUtils.isEmpty(traceId)) {
            intent.putExtra("intent_key_trace_id", traceId);
        }
        return intent;
    }

    public static Intent getImageViewerIntent(String imageUrl) {
        return new ImiuiUris.IntentBuilder("onlooker/image/viewer").addStringExtra("image_url", imageUrl).build2();
    }

    public static Intent getIntentFromUri(String url) {
        // The whole URL is parsed as given, so any scheme or path is accepted. Only a video/play
        // URL under the prefix gets the extra parameter.
        ImiuiUris.IntentBuilder builder = new ImiuiUris.IntentBuilder(Uri.parse(url));
        if (matchesPath(url, "onlooker/video/play")) {
            builder.addQueryParam("play_with_video_id", (Object) "play_with_video_id");
        }
        return builder.build2();
    }
}
