/*
 * Turns the reply to a like-style user action into a bus event for one list item. The action type
 * chosen at construction picks the success event, and every failure posts one error event; both
 * are addressed by the item id.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

final class ActionCallback extends BaseCallback<Result<User>> {
  @Override
  public final void onResponse(Result<User> result) {
    // Only types 0, 1 and 4 post a success event; any other type returns without posting, so the
    // listener hears nothing on success.
    switch (actionType) {
    case 0:
      presenter.eventBus.postToListener(new BusEvent("action_unlike", null, itemId), itemId);
      break;
    case 4:
      presenter.eventBus.postToListener(new BusEvent("action_reduce_recomment", null, itemId), itemId);
      break;
    case 1:
      presenter.eventBus.postToListener(new BusEvent("action_like", null, itemId), itemId);
      break;
    default:
      return;
    }
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    presenter.eventBus.postToListener(new BusEvent("action_like_error", new ResponseError(errorCode, errorMessage), itemId), itemId);
  }

  final FollowPresenter presenter;
  final int actionType;
  final int itemId;

  ActionCallback(FollowPresenter presenter, int actionType, int itemId) {
    super();
    this.presenter = presenter;
    this.actionType = actionType;
    this.itemId = itemId;
  }
}
