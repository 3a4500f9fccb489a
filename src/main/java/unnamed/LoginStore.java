/*
 * Holds the latest login, social, recommendation and contacts results for the UI. onAction
 * receives bus events, copies each payload into a public field chosen by event type, and then
 * emits a store change with the same type. Listeners read the fields after a change. Each field
 * keeps its value until an event of a matching type replaces it.
 */
package unnamed;

import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.search.model.UserData;

public class LoginStore extends BaseStoreListener {
    private static final String TAG = LoginStore.class.getSimpleName();
    /**
     * Set only by login_error, parsed from the string form of the payload.
     */
    public int errorCode;
    /**
     * Taken from the event code by the bind-code, like, unlike, follow and reduce-recommendation
     * events, and by the follow and like errors.
     */
    public int targetId;
    /**
     * Replaced by login, third_login, third_bind, register and forget_passwrod.
     */
    public User user;
    /**
     * Filled by both the recommendation list and the contacts list events, so listeners see
     * whichever arrived last.
     */
    public UserData userData;

    /**
     * The change event this store emits; it carries only the action type string.
     */
    public final class StoreChangeEvent extends BaseStoreListener.StoreChangeEvent {
        public StoreChangeEvent(String type) {
            super(type);
        }
    }

    @Override
    public void onAction(BusEvent actionEvent) {
        String type = actionEvent.type;
        LogUtils.log(TAG, "action type :" + type);
        // Success cases store the payload or the code. Every error case except login_error stores
        // a ResponseError in httpError. All casts are unchecked, so a payload of the wrong type
        // throws ClassCastException.
        switch (type) {
            case "get_bind_verification_code":
                this.targetId = actionEvent.code;
                emitStoreChange(type);
                return;
            case "get_bind_verification_code_error":
                this.httpError = (ResponseError) actionEvent.data;
                this.targetId = actionEvent.code;
                emitStoreChange(type);
                return;
            case "get_verification_code":
                emitStoreChange(type);
                return;
            case "get_verification_code_error":
                this.httpError = (ResponseError) actionEvent.data;
                emitStoreChange(type);
                return;
            case "login":
                this.user = (User) actionEvent.data;
                emitStoreChange(type);
                return;
            case "login_error":
                // Expects a numeric string payload. Anything else makes parseInt throw
                // NumberFormatException, and a null payload throws before parsing.
                this.errorCode = Integer.parseInt(actionEvent.data.toString());
                emitStoreChange(type);
                return;
            case "third_login":
                this.user = (User) actionEvent.data;
                emitStoreChange(type);
                return;
            case "third_bind":
                this.user = (User) actionEvent.data;
                emitStoreChange(type);
                return;
            case "register":
                this.user = (User) actionEvent.data;
                emitStoreChange(type);
                return;
            case "forget_passwrod":
                this.user = (User) actionEvent.data;
                emitStoreChange(type);
                return;
            // No payload is read; listeners get only the type.
            case "third_login_register_no_data":
                emitStoreChange(type);
                return;
            case "third_login_error":
                this.httpError = (ResponseError) actionEvent.data;
                emitStoreChange(type);
                return;
            case "third_bind_error":
                this.httpError = (ResponseError) actionEvent.data;
                emitStoreChange(type);
                return;
            // Breaks out of the switch into the shared handling below instead of returning.
            case "action_follow_error":
                break;
            case "action_recommend_list":
                this.userData = (UserData) actionEvent.data;
                emitStoreChange(type);
                return;
            case "action_recommend_list_error":
                this.httpError = (ResponseError) actionEvent.data;
                emitStoreChange(type);
                return;
            case "action_like":
                this.targetId = actionEvent.code;
                emitStoreChange(type);
                return;
            case "action_unlike":
                this.targetId = actionEvent.code;
                emitStoreChange(type);
                return;
            case "action_follow":
                this.targetId = actionEvent.code;
                emitStoreChange(type);
                return;
            case "action_like_error":
                break;
            case "action_reduce_recomment":
                this.targetId = actionEvent.code;
                emitStoreChange(type);
                return;

            case "action_contacts_list":
                this.userData = (UserData) actionEvent.data;
                emitStoreChange(type);
                return;
            case "action_contacts_list_error":
                this.httpError = (ResponseError) actionEvent.data;
                emitStoreChange(type);
                return;
            case "upload_contacts_list":
                emitStoreChange(type);
                return;
            case "upload_contacts_list_error":
                this.httpError = (ResponseError) actionEvent.data;
                emitStoreChange(type);
                return;
            // Unlisted types return without emitting, so listeners never see them.
            default:
                return;
        }
        // Shared handling for the error actions that also carry a target id
        this.httpError = (ResponseError) actionEvent.data;
        // Reached only from action_follow_error and action_like_error. A non-ResponseError payload
        // throws ClassCastException here.
        this.targetId = actionEvent.code;
        emitStoreChange(type);
    }

    /**
     * Creates a fresh event on each call, wrapping only the type string.
     */
    @Override
    public BaseStoreListener.StoreChangeEvent changeEvent(String type) {
        return new StoreChangeEvent(type);
    }
}
