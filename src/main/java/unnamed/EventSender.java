/*
 * Sends arguments for a fixed event name to EventDispatcher, which logs them later on its
 * background thread.
 */
package unnamed;

public class EventSender {
    final String eventName;

    public EventSender(String eventName) {
        this.eventName = eventName;
    }

    public synchronized void send(Object... command) {
        EventDispatcher.dispatch(this.eventName, command);
    }
}
