/*
 * Handles a third-party bind reply. User data is saved and posted as third_bind, a reply without
 * data posts nothing, and a failure runs the base callback's handling before posting
 * third_bind_error with the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

final class ThirdBindCallback extends BaseCallback<Result<User>> {
  @Override
  public final void onResponse(Result<User> result) {
    if ((result != null) && (result.getData() != null)) {
      User user = result.getData();
      UserManager.getInstance().saveUser(user, null);
      presenter.eventBus.post(new BusEvent("third_bind", user));
      return;
    }
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    super.onFailure(errorCode, errorMessage);
    presenter.eventBus.post(new BusEvent("third_bind_error", new ResponseError(errorCode, errorMessage)));
  }

  final LoginPresenter presenter;

  ThirdBindCallback(LoginPresenter presenter) {
    super();
    this.presenter = presenter;
  }
}
