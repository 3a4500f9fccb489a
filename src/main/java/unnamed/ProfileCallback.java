/*
 * Handles the profile reply. Data posts "profile" with the user, saved first through UserManager
 * when the requested id is the signed-in user's. Missing data posts "profile_no_data". Failure
 * posts "profile_error_intnet_complete_info". Each event carries the requestCode as its code,
 * which PersonalStore copies for the first two types.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

final class ProfileCallback extends BaseCallback<Result<User>> {
    final PersonalPresenter presenter;
    final String userId;
    final int requestCode;

    ProfileCallback(PersonalPresenter presenter, String userId, int requestCode) {
        super();
        this.presenter = presenter;
        this.userId = userId;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<User> result) {
        if(result != null && result.getData() != null) {
            User user = result.getData();
            // equals is called on the requested id, so the presenter must be given a non-null
            // userId.
            if(this.userId.equals(UserManager.getUserId())) {
                UserManager.getInstance().saveUser(user, null);
                this.presenter.dispatcher.postToListener(new BusEvent("profile", user, this.requestCode), this.requestCode);
            }
            else {
                this.presenter.dispatcher.postToListener(new BusEvent("profile", user, this.requestCode), this.requestCode);
            }
        }
        else {
            this.presenter.dispatcher.postToListener(new BusEvent("profile_no_data", null, this.requestCode), this.requestCode);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        // The failure code and message are dropped; the event carries no ResponseError.
        this.presenter.dispatcher.postToListener(new BusEvent("profile_error_intnet_complete_info", null, this.requestCode), this.requestCode);
    }
}
