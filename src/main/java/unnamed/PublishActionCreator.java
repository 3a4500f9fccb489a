package unnamed;

public final class PublishActionCreator {
    /**
     * Action type strings for publish outcomes, dispatched by PublishVideoCallback.
     */
    public static String publishAction = "action_publish";
    public static String publishErrorAction = "action_publish_error";
    ActionDispatcher listener;

    public PublishActionCreator(ActionDispatcher listener) {
        this.listener = listener;
    }
}
