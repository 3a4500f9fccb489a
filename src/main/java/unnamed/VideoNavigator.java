/*
 * Routes a tapped Video to a screen. Items counted as videos open VideoPlayActivity with the
 * source view, and other valid types open the Intent that IntentRouter builds from the item's URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoListFilter;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class VideoNavigator {

    public static void openVideo(Activity activity, View view, Video video) {
        // A null activity, a null video, or a type that validType rejects does nothing.
        if (activity == null || video == null || !VideoListFilter.validType(video)) {
            return;
        }
        if (VideoListFilter.isVideo(video)) {
            VideoPlayActivity.start(activity, view, video);
        } else {
            Intent intent = IntentRouter.getIntentFromUri(video.getUrl());
            activity.startActivity(intent);
        }
    }

}
