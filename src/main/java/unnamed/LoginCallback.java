/*
 * Finishes a login request. A reply with user data stores the token in shared preferences, saves
 * the user, posts login or third_login and records a success event. An empty reply or a failure
 * posts a no-data or login_error event and records a failure with details. The request's parameter
 * map is kept so that its type entry can choose the event.
 */
package unnamed;

import android.util.ArrayMap;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

final class LoginCallback extends BaseCallback<Result<User>> {

  @Override
  public final void onResponse(Result<User> result) {
    if ((result != null) && (result.getData() != null)) {
      User user = result.getData();
      SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "token", user.getToken());
      UserManager.getInstance().saveUser(user, null);
      // Only type -1 counts as a plain login here. A missing type entry throws a
      // NullPointerException, and a non-numeric one throws a NumberFormatException.
      if (-1 == Integer.parseInt(params.get("type").toString())) {
        presenter.eventBus.post(new BusEvent("login", user));
      } else {
        presenter.eventBus.post(new BusEvent("third_login", user));
      }
      AnalyticsEvents.recordEvent("Login Success");
      return;
    }
    // In the no-data and failure branches, type 0 selects the register wording and any other value
    // selects the third-party wording.
    if (Integer.parseInt(params.get("type").toString()) == 0) {
      presenter.eventBus.post(new BusEvent("login_register_no_data", null));
      AnalyticsEvents.recordEvent("Login Failed", new Exception(("Login Failed: register no data")));
      return;
    } else {
      presenter.eventBus.post(new BusEvent("third_login_register_no_data", null));
      AnalyticsEvents.recordEvent("Login Failed", new Exception(("Login Failed: third login no data")));
      return;
    }
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    AnalyticsEvents.recordEvent("Login Failed");
    if (Integer.parseInt(params.get("type").toString()) == 0) {
      presenter.eventBus.post(new BusEvent("login_error", Integer.valueOf(errorCode)));
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(("Login Failed: register code=")).append(errorCode).append((", msg=")).append(errorMessage);
      AnalyticsEvents.recordEvent("Login Failed", new Exception(stringBuilder.toString()));
    } else {
      presenter.eventBus.post(new BusEvent("login_error", Integer.valueOf(errorCode)));
      StringBuilder stringBuilder1 = new StringBuilder();
      stringBuilder1.append(("Login Failed: third login code=")).append(errorCode).append((", msg=")).append(errorMessage);
      AnalyticsEvents.recordEvent("Login Failed", new Exception(stringBuilder1.toString()));
    }
  }

  final LoginPresenter presenter;
  final ArrayMap params;
  LoginCallback(LoginPresenter presenter, ArrayMap params) {
    super();
    this.presenter = presenter;
    this.params = params;
  }
}
