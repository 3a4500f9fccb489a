/*
 * Starts login-service requests for a verification code, a login and a third-party bind, each
 * enqueued asynchronously with a callback that posts its outcome on this presenter's event bus.
 */
package unnamed;

import android.util.ArrayMap;

import com.zendelia.android.biz.login.service.LoginApiService;

public final class LoginPresenter  {

  final EventBus eventBus;

  public LoginPresenter(EventBus eventBus) {
    this.eventBus = eventBus;
  }

  public final void requestVerificationCode(String phone) {
    RetrofitFactory.getInstance();
    RetrofitFactory.createService(LoginApiService.class)
        .getVerificationCode("72", phone).enqueue(new GetVerificationCodeCallback(this));
  }

  /**
   * The same params map is handed to LoginCallback, which reads its type entry when the reply
   * arrives, so changes made before then affect which event is posted.
   */
  public final void login(ArrayMap params) {
    RetrofitFactory.getInstance();
    RetrofitFactory.createService(LoginApiService.class)
        .login(params)
        .enqueue(new LoginCallback(this, params));
  }

  public final void thirdBind(ArrayMap params) {
    RetrofitFactory.getInstance();
    RetrofitFactory.createService(LoginApiService.class).thirdBind(
        params)
        .enqueue(new ThirdBindCallback(this));
  }
}
