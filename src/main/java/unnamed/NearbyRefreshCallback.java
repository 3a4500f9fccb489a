/*
 * Turns the reply to the refresh request into bus events. A non-null result posts its VideoData
 * under the refresh type, and a failure posts the code and message as an error event.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

public final class NearbyRefreshCallback extends BaseCallback<Result<VideoData>> {
  final NearbyActionHandler handler;

  public NearbyRefreshCallback(NearbyActionHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void onResponse(Result<VideoData> result) {
    // A null result posts nothing, so the store sees no change for it.
    if (result != null) {
      VideoData data = result.getData();
      handler.dispatcher.post(new BusEvent("nearby_action_refresh", data));
    }
  }

  @Override
  public final void onFailure(int code, String message) {
    handler.dispatcher.post(new BusEvent("nearby_action_error", new ResponseError(code, message)));
  }
}
