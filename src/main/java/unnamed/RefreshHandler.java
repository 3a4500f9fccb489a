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
  public final void handle(String data, JsCallback callback) {
    try {
      activity.mWebview.reload();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
