/*
 * Reports the contacts upload result on the presenter's event bus. Success posts
 * upload_contacts_list with no payload, dropping the returned user. Failure posts
 * upload_contacts_list_error with a ResponseError built from the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;

public final class UploadContactsCallback extends BaseCallback<Result<User>> {
    final FollowPresenter store;

    public UploadContactsCallback(FollowPresenter followPresenter) {
        this.store = followPresenter;
    }

    @Override
    public final void onResponse(Result<User> result) {
        this.store.eventBus.post(new BusEvent("upload_contacts_list", null));
    }

    @Override
    public final void onFailure(int i, String str) {
        this.store.eventBus.post(new BusEvent("upload_contacts_list_error", new ResponseError(i, str)));
    }
}
