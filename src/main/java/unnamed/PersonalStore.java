/*
 * Receives personal BusEvents and turns them into store state. onAction switches on the event type
 * and copies the payload into fansFollow, user, profileUser, resultCode or the inherited
 * httpError, as the type requires. It then emits a change named after that same type, wrapped by
 * changeEvent in a PersonalChangeEvent. Unknown types change nothing and emit nothing.
 */
package unnamed;

import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.model.FansFollowData;

public final class PersonalStore extends BaseStoreListener {
    /**
     * Latest page from a refresh or load-more; a load-more replaces it rather than appending.
     */
    public FansFollowData fansFollow;
    /**
     * User returned by a profile request, which may be a user other than the signed-in one.
     */
    public User profileUser;
    /**
     * requestCode echoed back by the profile events, so a listener can tell which profile request
     * answered.
     */
    public int resultCode;
    /**
     * Signed-in user as returned by the info-completion or info-change requests.
     */
    public User user;

    public PersonalStore() {
        super();
    }

    @Override
    public final void onAction(BusEvent event) {
        String actionType = event.type;
        // A switch on a String compares with equals, so a null type throws NullPointerException.
        switch(actionType) {
            case "fans_follow_refresh":
                this.fansFollow = (FansFollowData)event.data;
                this.emitStoreChange(actionType);
                break;
            case "fans_follow_load_more":
                this.fansFollow = (FansFollowData)event.data;
                this.emitStoreChange(actionType);
                break;
            // These types emit without touching any field, so listeners read whatever the fields
            // held before.
            case "fans_follow_no_data":
                this.emitStoreChange(actionType);
                break;
            case "fans_follow_error":
                this.emitStoreChange(actionType);
                break;
            case "login_out":
                this.emitStoreChange(actionType);
                break;
            case "complete_info":
                this.user = (User)event.data;
                this.emitStoreChange(actionType);
                break;
            case "profile_complete_fail":
                this.httpError = (ResponseError)event.data;
                this.emitStoreChange(actionType);
                break;
            case "personal_complete_info_no_data":
                this.emitStoreChange(actionType);
                break;
            case "profile":
                this.profileUser = (User)event.data;
                this.resultCode = event.code;
                this.emitStoreChange(actionType);
                break;
            case "profile_no_data":
                this.resultCode = event.code;
                this.emitStoreChange(actionType);
                break;
            case "user_info_change":
                this.user = (User)event.data;
                this.emitStoreChange(actionType);
                break;
            case "user_info_change_no_data":
                this.emitStoreChange(actionType);
                break;
            case "profile_user_info_change_fail":
                this.httpError = (ResponseError)event.data;
                this.emitStoreChange(actionType);
                break;
            case "bind_phone":
                this.emitStoreChange(actionType);
                break;
            case "bind_phone_error":
                this.httpError = (ResponseError)event.data;
                this.emitStoreChange(actionType);
                break;
            case "login_out_error":
                this.httpError = (ResponseError)event.data;
                this.emitStoreChange(actionType);
                break;
            default:
                break;
        }
    }

    @Override
    public final BaseStoreListener.StoreChangeEvent changeEvent(String type) {
        // Overrides the base factory so that emitted changes carry this store's own event class.
        return new PersonalChangeEvent(type);
    }

    public final class PersonalChangeEvent extends StoreChangeEvent {
        public PersonalChangeEvent(String type) {
            super(type);
        }
    }
}
