/*
 * Handles the password-reset reply. A result with user data saves the user and posts
 * forget_passwrod carrying it, while a null result or missing data posts login_register_no_data.
 * Failures get only the base callback's handling.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

public final class ForgetPasswordCallback extends BaseCallback<Result<User>> {
  @Override
  public final void onResponse(Result<User> result) {
    if ((result != null) && (result.getData() != null)) {
      User user = result.getData();
      UserManager.getInstance().saveUser(user, null);
      presenter.eventBus.post(new BusEvent("forget_passwrod", user));
      return;
    } else {
      presenter.eventBus.post(new BusEvent("login_register_no_data", null));
      return;
    }
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    super.onFailure(errorCode, errorMessage);
  }

  final LoginPresenter presenter;

  public ForgetPasswordCallback(LoginPresenter presenter) {
    super();
    this.presenter = presenter;
  }
}
