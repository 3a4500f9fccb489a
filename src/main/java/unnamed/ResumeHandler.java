package unnamed;

import com.zendelia.android.base.activity.CommonWebViewActivity;

public final class ResumeHandler implements JsCallback {
    final CommonWebViewActivity activity;

    public ResumeHandler(CommonWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String data) {
        new StringBuilder("jsFunctionOnResume onCallBack: ").append(data);
    }
}
