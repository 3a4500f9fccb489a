/*
 * Turns an event name plus a loose argument array into one Answers custom event. An optional
 * leading Throwable is recorded as an attribute and also sent to Crashlytics. The remaining
 * arguments are read as key/value pairs, and keys pass through resolveValue, so the markers
 * "Common Info" and "Device Info" expand into ClientInfo strings. Subclasses override log to
 * change how the arguments are used.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Arrays;

public class EventLogger {

    String eventName;

    public EventLogger(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Example: log(err, "screen", "home", "Device Info") adds err's class name mapped to its
     * message, then screen=home, then a final lone key whose resolved device string maps to the
     * unresolved text "Device Info". Any exception while building or sending the event is reported
     * to Crashlytics instead of being thrown.
     */
    synchronized void log(Object... command) {
        int start = 0;
        try {
            new StringBuilder().append(this.eventName).append("     ").append(Arrays.toString(command));
            CustomEvent customEvent = new CustomEvent(this.eventName);
            Throwable th = null;
            if (command != null && command.length > 0) {
                if (command[0] instanceof Throwable) {
                    th = (Throwable) command[0];
                    start = 1;
                }
                if (th != null) {
                    customEvent.putCustomAttribute(th.getClass().getName(), th.getMessage());
                }
                // Remaining arguments are read as key/value pairs.
                for (int i = start; i < command.length; i++) {
                    Object key;
                    Object value = command[i];
                    // A null key becomes "UNKNOWN", so resolveValue never receives null from this
                    // loop.
                    if (value == null) {
                        value = "UNKNOWN";
                    }
                    if (i < command.length - 1) {
                        Object next = command[i + 1];
                        i++;
                        key = value;
                        value = next;
                    } else {
                        key = value;
                        value = key;
                    }
                    key = resolveValue(key);
                    // Numbers keep their numeric type; anything else, including a null value, is
                    // stored as text.
                    if (value instanceof Number) {
                        customEvent.putCustomAttribute(key.toString(), (Number) value);
                    } else {
                        customEvent.putCustomAttribute(key.toString(), value == null ? "UNKNOWN" : value.toString());
                    }
                }
            }
            Answers.getInstance().logCustom(customEvent);
            if (th != null) {
                Crashlytics.logException(th);
            }
        } catch (Exception exc) {
            Crashlytics.logException(exc);
        }
    }

    /**
     * Null and "Common Info" both yield the location and network string; any other value passes
     * through unchanged.
     */
    static Object resolveValue(Object value) {
        if (value == null) {
            return ClientInfo.getLocationAndNetwork();
        }
        if ("Common Info".equals(value)) {
            return ClientInfo.getLocationAndNetwork();
        }
        if ("Device Info".equals(value)) {
            return ClientInfo.getDeviceInfo();
        }
        return value;
    }
}
