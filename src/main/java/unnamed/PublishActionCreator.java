/*
 * Holds the event bus and the two action names that publish callbacks post to report success or
 * failure.
 */
package unnamed;

public final class PublishActionCreator {
    public static String publishAction = "action_publish";
    public static String publishErrorAction = "action_publish_error";
    EventBus listener;

    public PublishActionCreator(EventBus listener) {
        this.listener = listener;
    }
}
