package unnamed;

import android.text.TextUtils;

import com.zendelia.android.base.activity.CommonWebViewActivity;

import org.json.JSONObject;

/**
 * The page's "videoPlay" call plays a video: data is {"videoId": id} or the id itself.
 */
public final class VideoPlayHandler implements JsHandler {
    final CommonWebViewActivity activity;

    public VideoPlayHandler(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        String videoId = data;
        try {
            videoId = new JSONObject(data).optString("videoId", data);
        } catch (Exception ex) {
            // a plain id
        }
        if (TextUtils.isEmpty(videoId)) {
            callback.onCallBack("fail");
            return;
        }
        activity.startActivity(IntentRouter.getVideoPlayIntentById(videoId));
        callback.onCallBack("ok");
    }
}
