package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.search.model.UserData;

/**
 * Forwards the contacts-list reply to the event bus. Success carries the UserData payload; failure
 * wraps the code and message in ResponseError.
 */
final class ActionContactsCallback extends BaseCallback<Result<UserData>> {
    final FollowPresenter store;

    ActionContactsCallback(FollowPresenter followPresenter) {
        this.store = followPresenter;
    }

    @Override
    public final void onResponse(Result<UserData> result) {
        this.store.eventBus.post(new BusEvent("action_contacts_list", result.getData()));
    }

    @Override
    public final void onFailure(int code, String msg) {
        this.store.eventBus.post(new BusEvent("action_contacts_list_error", new ResponseError(code, msg)));
    }
}
