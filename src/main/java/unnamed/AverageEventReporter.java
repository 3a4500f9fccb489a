/*
 * Accumulates numeric samples for one event and reports their average as a single Answers custom
 * event once enough samples have arrived. It extends EventLogger, so it receives the same argument
 * arrays the dispatcher hands to any logger, but it reads only the first argument, as a number.
 * The first batch closes after firstInterval samples and every later batch after interval samples.
 * The sum and count are reset after each report.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public final class AverageEventReporter extends EventLogger {
    private int count;
    private final int firstInterval;
    private final String group;
    private final int interval;
    /**
     * True until the first batch is reported; while it is set, firstInterval replaces interval as
     * the batch size.
     */
    private boolean useFirstInterval;
    private double sum;

    public AverageEventReporter(
            String event,
            int i,
            int firstInterval) {
        // Uses the "Common Info" group, which resolveValue turns into the location and network
        // string, so that string becomes the attribute key.
        this(event, "Common Info", i, firstInterval);
    }

    public AverageEventReporter(
            String event,
            String groupName,
            int i,
            int firstInterval) {
        super(event);
        this.interval = i;
        this.firstInterval = firstInterval;
        this.group = groupName;
        this.useFirstInterval = true;
    }

    /**
     * Runs under this object's lock, so sum and count stay consistent between calls. A first
     * argument that cannot be parsed as a double is dropped without being counted, and so is a
     * null one, whose toString throws. Example with firstInterval 2 and interval 3: samples 4 and
     * 6 report an average of 5.0, then each following group of three samples is averaged together.
     */
    final synchronized void log(Object... command) {
        double value_result;
        if (command != null && command.length != 0) {
            try {
                value_result = Double.valueOf(command[0].toString()).doubleValue();
            } catch (Exception e) {
                return;
            }
            this.count++;
            this.sum = value_result + this.sum;
            int _interval = this.interval;
            // A pending first-interval flag applies to the first batch only.
            if (this.useFirstInterval) {
                _interval = this.firstInterval;
            }
            if (this.count >= _interval) {
                this.useFirstInterval = false;
                try {
                    value_result = this.sum / ((double) this.count);
                    long endTime = System.currentTimeMillis();
                    String groupValue = resolveValue(this.group).toString();
                    long executeTime = System.currentTimeMillis() - endTime;
                    new StringBuilder().append(this.eventName).append(",").append(groupValue).append("     ").append(value_result).append(",").append(executeTime);
                    // The attribute key is the resolved group string and its value is the batch
                    // average.
                    Answers.getInstance().logCustom(new CustomEvent(this.eventName).putCustomAttribute(groupValue, Double.valueOf(value_result)));
                } catch (Exception e2) {
                    Crashlytics.logException(e2);
                }
                // The counters reset even when reporting threw, so a failed batch is not carried
                // into the next one.
                this.count = 0;
                this.sum = 0.0d;
            }
        }
    }
}
