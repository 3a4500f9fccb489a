package unnamed;

import com.zendelia.android.base.activity.CommonWebViewActivity;

public final class RefreshHandler
  implements JsHandler
{
  final CommonWebViewActivity activity;

  public RefreshHandler(CommonWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handle(String paramString, JsCallback paramJsCallback) {
    try {
      activity.mWebview.reload();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
