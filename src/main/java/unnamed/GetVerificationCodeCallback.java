/*
 * Broadcasts a verification-code request's outcome on the presenter's bus rather than to one
 * listener. It posts get_verification_code on success, ignoring the body, or
 * get_verification_code_error with the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

final class GetVerificationCodeCallback extends BaseCallback<Result> {
  final LoginPresenter presenter;

  @Override
  public final void onResponse(Result result) {
    presenter.eventBus.post(new BusEvent("get_verification_code", null));
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    presenter.eventBus.post(new BusEvent("get_verification_code_error", new ResponseError(errorCode, errorMessage)));
  }

  GetVerificationCodeCallback(LoginPresenter presenter) {
    super();
    this.presenter = presenter;
  }
}
