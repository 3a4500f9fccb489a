package unnamed;

/**
 * Posts the start-up answers of MainActivity (token refresh, cloud settings, tip) to the stores.
 */
public final class ActionHolder {
    final EventBus eventBus;

    public ActionHolder(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public final void post(String type, Object data) {
        eventBus.post(new BusEvent(type, data));
    }
}
