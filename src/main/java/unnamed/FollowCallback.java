/*
 * Reports a follow request's result as a bus event addressed to the request code. Success posts
 * action_follow with no payload, and failure posts action_follow_error with the code and message;
 * the request code is also stored in the event.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zendelia.android.base.http.Result;

final class FollowCallback extends BaseCallback<Result<JsonObject>> {
  @Override
  public final void onResponse(Result<JsonObject> result) {
    presenter.eventBus.postToListener(new BusEvent("action_follow", null, requestCode), requestCode);
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    presenter.eventBus.postToListener(new BusEvent("action_follow_error", new ResponseError(errorCode, errorMessage), requestCode), requestCode);
  }

  final FollowPresenter presenter;
  final int requestCode;

  FollowCallback(FollowPresenter presenter, int requestCode) {
    super();
    this.presenter = presenter;
    this.requestCode = requestCode;
  }
}
