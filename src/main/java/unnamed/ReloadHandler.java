package unnamed;

import com.belralin.common.v1.view.CommonWebView;

public final class ReloadHandler
  implements JsHandler
{
  final CommonWebView webView;

  public ReloadHandler(CommonWebView paramCommonWebView)
  {
    webView = paramCommonWebView;
  }

  @Override
  public final void handle(String paramString, JsCallback paramJsCallback) {
    try {
      webView.reload();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
