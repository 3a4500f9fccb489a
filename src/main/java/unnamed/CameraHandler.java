package unnamed;

import com.zendelia.android.base.activity.CommonWebViewActivity;

/**
 * The page's "cameraCapture" call opens the camera; data is the trace id.
 */
public final class CameraHandler implements JsHandler {
    final CommonWebViewActivity activity;

    public CameraHandler(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String data, JsCallback callback) {
        activity.startActivity(IntentRouter.getCameraCaptureIntent(data));
        callback.onCallBack("ok");
    }
}
