/*
 * Runs on the dispatcher's thread. It prefers a logger registered with AnalyticsEvents for the
 * name, falls back to a plain per-name EventLogger, and passes it the original argument array.
 */
package unnamed;

final class EventTask implements Runnable {

    final String eventName;
    final Object[] args;

    EventTask(String eventName, Object[] args) {
        this.eventName = eventName;
        this.args = args;
    }

    public final void run() {
        EventLogger logger = AnalyticsEvents.findEvent(this.eventName);
        if (logger == null) {
            logger = EventDispatcher.getOrCreate(this.eventName);
        }
        if (logger != null) {
            logger.log(this.args);
        }
    }
}
