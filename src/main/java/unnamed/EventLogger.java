package unnamed;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Arrays;

/**
 * Sends one Answers custom event per call, named by eventName.
 */
public class EventLogger {

    String eventName;

    public EventLogger(String str) {
        this.eventName = str;
    }

    synchronized void log(Object... command) {
        int i = 0;
        try {
            new StringBuilder().append(this.eventName).append("     ").append(Arrays.toString(command));
            CustomEvent customEvent = new CustomEvent(this.eventName);
            Throwable th = null;
            // A leading Throwable becomes an attribute named by its class, with its message as the
            // value. It is also sent to Crashlytics after the event.
            if (command != null && command.length > 0) {
                if (command[0] instanceof Throwable) {
                    th = (Throwable) command[0];
                    i = 1;
                }
                if (th != null) {
                    customEvent.putCustomAttribute(th.getClass().getName(), th.getMessage());
                }
                // Remaining arguments are read as key/value pairs.
                for (int i2 = i; i2 < command.length; i2++) {
                    Object obj;
                    Object cmd = command[i2];
                    // Null keys and null values become "UNKNOWN".
                    if (cmd == null) {
                        cmd = "UNKNOWN";
                    }
                    if (i2 < command.length - 1) {
                        Object obj2 = command[i2 + 1];
                        i2++;
                        obj = cmd;
                        cmd = obj2;
                    } else {
                        obj = cmd;
                        cmd = obj;
                    }
                    obj = resolveValue(obj);
                    // Numbers stay numeric and everything else is stored as text.
                    if (cmd instanceof Number) {
                        customEvent.putCustomAttribute(obj.toString(), (Number) cmd);
                    } else {
                        customEvent.putCustomAttribute(obj.toString(), cmd == null ? "UNKNOWN" : cmd.toString());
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
     * Both null and "Common Info" give the location and network string.
     */
    static Object resolveValue(Object str) {
        if (str == null) {
            return ClientInfo.getLocationAndNetwork();
        }
        if ("Common Info".equals(str)) {
            return ClientInfo.getLocationAndNetwork();
        }
        if ("Device Info".equals(str)) {
            return ClientInfo.getDeviceInfo();
        }
        return str;
    }
}
