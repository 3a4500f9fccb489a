/*
 * Keeps the latest comment results for the UI. onAction takes a BusEvent, stores its payload and
 * code in the public fields according to the event type, then emits a store change that carries
 * the same type string. Listeners read commentData, resultCode and httpError after the change
 * event, so each field holds whatever the last matching event left there.
 */
package unnamed;

import com.zendelia.android.biz.comments.model.CommentData;

public final class CommentStore extends BaseStoreListener {
    public CommentData commentData;
    public int resultCode;

    public final class CommentChangeEvent extends StoreChangeEvent {
        public CommentChangeEvent(String type) {
            super(type);
        }
    }

    @Override
    public final StoreChangeEvent changeEvent(String type) {
        // Each change this store emits is wrapped in a CommentChangeEvent.
        return new CommentChangeEvent(type);
    }

    @Override
    public final void onAction(BusEvent event) {
        String type = event.type;
        switch (type) {
            case "action_get_comment_list":
                // List and reply successes replace commentData outright. The error cases leave the
                // previous data in place and do not read the String message they carry in data.
                commentData = (CommentData) event.data;
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_get_comment_list_error":
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_get_comment_list_more":
                commentData = (CommentData) event.data;
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_get_comment_list_more_error":
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_add_comment":
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_add_comment_error":
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_delete_comment":
                // DeleteCommentCallback posts null data on success, so this cast stores null in
                // httpError.
                httpError = (ResponseError) event.data;
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_delete_comment_error":
                resultCode = event.code;
                emitStoreChange(type);
                break;
            // Reply events do not touch resultCode, so it keeps the value from the last list, add,
            // delete or like event.
            case "action_get_comment_reply":
                commentData = (CommentData) event.data;
                emitStoreChange(type);
                break;
            case "action_get_comment_reply_more":
                commentData = (CommentData) event.data;
                emitStoreChange(type);
                break;
            case "action_like_comment":
                resultCode = event.code;
                emitStoreChange(type);
                break;
            case "action_like_comment_error":
                // Like and reply errors carry ResponseError; the cast relies on that.
                httpError = (ResponseError) event.data;
                resultCode = event.code;
                emitStoreChange(type);
                break;
            // Add-reply success carries the Result in data, but only the type is passed on.
            case "action_add_comment_reply":
                emitStoreChange(type);
                break;
            case "action_add_comment_reply_error":
                httpError = (ResponseError) event.data;
                emitStoreChange(type);
                break;
            case "action_report_comment":
                emitStoreChange(type);
                break;
            case "action_report_comment_error":
                httpError = (ResponseError) event.data;
                emitStoreChange(type);
                break;
            // Unknown types change no field and emit no event.
            default:
                break;
        }
    }
}
