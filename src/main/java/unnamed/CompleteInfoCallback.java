/*
 * Handles the profile-completion reply for PersonalPresenter. A non-null result saves the returned
 * user through UserManager, then posts "complete_info" with it. A null result posts
 * "personal_complete_info_no_data". Failure posts "profile_complete_fail", which PersonalStore
 * keeps in httpError.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

public final class CompleteInfoCallback extends BaseCallback<Result<User>> {
    final PersonalPresenter presenter;
    final int requestCode;

    public CompleteInfoCallback(PersonalPresenter presenter, int requestCode) {
        super();
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<User> result) {
        if(result != null) {
            User user = result.getData();
            // The user is saved before the event is posted, so a listener reacting to it reads the
            // new user from UserManager.
            UserManager.getInstance().saveUser(user, null);
            this.presenter.dispatcher.postToListener(new BusEvent("complete_info", user), this.requestCode);
        }
        else {
            this.presenter.dispatcher.postToListener(new BusEvent("personal_complete_info_no_data", null), this.requestCode);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        // Unlike LoginOutCallback, this does not call super.onFailure. Code and message travel in
        // the ResponseError.
        this.presenter.dispatcher.postToListener(new BusEvent("profile_complete_fail", new ResponseError(code, message)), this.requestCode);
    }
}
