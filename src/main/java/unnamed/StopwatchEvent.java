/*
 * Measures one time span with TimeClock and sends it as an event through the inherited dispatch
 * path. A startTime of 0 means not running, and an endTime of 0 means the span is still open. send
 * drops events while no start is recorded, so reset also silences report until the next start.
 */
package unnamed;

public final class StopwatchEvent extends EventSender {
    private long startTime;
    private long endTime;

    public StopwatchEvent(String eventName) {
        super(eventName);
    }

    public final synchronized void start() {
        this.startTime = TimeClock.now();
        this.endTime = 0;
    }

    public final synchronized void reset() {
        this.startTime = 0;
        this.endTime = 0;
    }

    /**
     * Fixes the end of the measured span; elapsedMillis stops growing until the next start().
     */
    public final synchronized void end() {
        if (this.startTime != 0 && this.endTime == 0) {
            this.endTime = TimeClock.now();
        }
    }

    public final synchronized double elapsedMillis() {
        if (this.startTime == 0) {
            return 0.0d;
        }
        if (this.endTime != 0) {
            // Dividing by 1,000,000 converts TimeClock units to the returned value; a span of
            // 250,000,000 gives 250.0.
            return (this.endTime - this.startTime) / 1000000.0d;
        }
        return TimeClock.elapsedSince(this.startTime);
    }

    public final synchronized void report() {
        // The elapsed value goes out as the single argument.
        send(new Object[]{Double.valueOf(elapsedMillis())});
    }

    public final synchronized void send(Object... command) {
        if (this.startTime != 0) {
            EventDispatcher.dispatch(this.eventName, command);
        }
    }
}
