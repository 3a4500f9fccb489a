/*
 * Turns the bind-phone reply from PersonalPresenter into events addressed by the caller's
 * requestCode. Success posts "bind_phone" with no payload. Failure posts "bind_phone_error"
 * carrying the code and message, which PersonalStore keeps in httpError.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

final class BindPhoneCallback extends BaseCallback<Result> {
    final PersonalPresenter presenter;
    final int requestCode;

    BindPhoneCallback(PersonalPresenter presenter, int requestCode) {
        super();
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result result) {
        this.presenter.dispatcher.postToListener(new BusEvent("bind_phone", null), this.requestCode);
    }

    @Override
    public final void onFailure(int code, String message) {
        super.onFailure(code, message);
        this.presenter.dispatcher.postToListener(new BusEvent("bind_phone_error", new ResponseError(code, message)), this.requestCode);
    }
}
