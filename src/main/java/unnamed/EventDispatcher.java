/*
 * Queues analytics events onto one background thread and keeps one plain EventLogger per event
 * name, created on demand. Because the executor has a single thread, dispatched events are logged
 * one at a time, in the order they were submitted, off the caller's thread.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventDispatcher {
    private static final ExecutorService executor;
    private static final WeakHashMap<EventLogger, Object> instances;

    static {
        executor = Executors.newSingleThreadExecutor();
        instances = new WeakHashMap();
    }

    public static void dispatch(String eventName, Object... command) {
        executor.execute(new EventTask(eventName, command));
    }

    /**
     * Synchronized so two tasks cannot create two loggers for one name. The loop keeps the last
     * logger whose name matches; if none matches, a new one is registered.
     */
    static synchronized EventLogger getOrCreate(String eventName) {
        EventLogger logger = null;
        Iterator iterator = instances.keySet().iterator();
        while (iterator.hasNext()) {
            EventLogger s = (EventLogger) iterator.next();
            if (!TextUtils.equals(s.eventName, eventName)) {
                s = logger;
            }
            logger = s;
        }
        if (logger == null) {
            logger = new EventLogger(eventName);
            instances.put(logger, null);
        }
        return logger;
    }
}
