/*
 * Handles the user-info change reply. Returned data is saved through UserManager, then posted as
 * "user_info_change". A null result or null data posts "user_info_change_no_data". Failure posts
 * "profile_user_info_change_fail" with the code and message for PersonalStore's httpError.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

final class UserInfoChangeCallback extends BaseCallback<Result<User>> {
    final PersonalPresenter presenter;
    final int requestCode;

    UserInfoChangeCallback(PersonalPresenter presenter, int requestCode) {
        super();
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<User> result) {
        // Both the result and its data are checked, unlike the completion callback, which checks
        // only the result.
        if(result != null && result.getData() != null) {
            User user = result.getData();
            UserManager.getInstance().saveUser(user, null);
            this.presenter.dispatcher.postToListener(new BusEvent("user_info_change", user), this.requestCode);
        }
        else {
            this.presenter.dispatcher.postToListener(new BusEvent("user_info_change_no_data", null), this.requestCode);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        this.presenter.dispatcher.postToListener(new BusEvent("profile_user_info_change_fail", new ResponseError(code, message)), this.requestCode);
    }
}
