/*
 * Turns the reply to the load-more request into bus events. A non-null result posts its VideoData
 * under the load-more type, and a failure posts the code and message as an error event.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.video.model.VideoData;

public final class NearbyLoadMoreCallback extends BaseCallback<Result<VideoData>> {
  final NearbyActionHandler handler;

  public NearbyLoadMoreCallback(NearbyActionHandler handler) {
    this.handler = handler;
  }

  @Override 
  public final void onResponse(Result<VideoData> result) {
    // A null result posts nothing, so the store sees no change for it.
    if (result != null) {
      VideoData data = result.getData();
      handler.dispatcher.post(new BusEvent("nearby_action_load_more", data));
    }
  }

  @Override
  public final void onFailure(int code, String message) {
    handler.dispatcher.post(new BusEvent("nearby_action_error", new ResponseError(code, message)));
  }
}
