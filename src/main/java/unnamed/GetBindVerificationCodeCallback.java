/*
 * Reports a bind verification-code request to the listener registered for the request code.
 * Success posts get_bind_verification_code and ignores the response body, while failure posts
 * get_bind_verification_code_error with the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class GetBindVerificationCodeCallback extends BaseCallback<Result> {

  @Override
  public final void onResponse(Result result) {
    presenter.eventBus.postToListener(new BusEvent("get_bind_verification_code", null), requestCode);
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    presenter.eventBus.postToListener(new BusEvent("get_bind_verification_code_error", new ResponseError(errorCode, errorMessage)), requestCode);
  }

  final LoginPresenter presenter;
  final int requestCode;

  public GetBindVerificationCodeCallback(LoginPresenter presenter, int requestCode) {
    super();
    this.presenter = presenter;
    this.requestCode = requestCode;
  }
}
