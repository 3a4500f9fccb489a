/*
 * Handles the logout reply for PersonalPresenter. Success clears UserManager's user, blanks three
 * cloud-setting preference entries, then posts "login_out". Failure runs the base handling and
 * posts "login_out_error" with the code and message, which PersonalStore keeps in httpError.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;

final class LoginOutCallback extends BaseCallback<Result> {
    final PersonalPresenter presenter;
    final int requestCode;

    LoginOutCallback(PersonalPresenter presenter, int requestCode) {
        super();
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result result) {
        // The result is not inspected, so any response, even null, counts as a logout. Local state
        // is cleared before the event is posted.
        UserManager.getInstance().clear();
        SharedPrefsUtils.putString2(BaseApplication.getContext(), "cloud_setting_pref", "publish_video", "");
        SharedPrefsUtils.putString2(BaseApplication.getContext(), "cloud_setting_pref", "offline_video", "");
        SharedPrefsUtils.putString2(BaseApplication.getContext(), "cloud_setting_pref", "change_network", "");
        this.presenter.dispatcher.postToListener(new BusEvent("login_out", null), this.requestCode);
    }

    @Override
    public final void onFailure(int code, String message) {
        super.onFailure(code, message);
        this.presenter.dispatcher.postToListener(new BusEvent("login_out_error", new ResponseError(code, message)), this.requestCode);
    }
}
