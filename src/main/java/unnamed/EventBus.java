/*
 * Process-wide registry of BaseStoreListener objects that fans BusEvent messages out to them,
 * separate from greenrobot's bus. register and unregister pass the subscriber object on to the
 * listener's own greenrobot registration, then add the listener to or remove it from a
 * CopyOnWriteArrayList. Because that list is copy-on-write, the loops in post and postToListener
 * run over a snapshot and are not disturbed by concurrent changes. The list holds listeners
 * strongly until they are unregistered or dropped by clearTransientListeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile EventBus instance;
    private final String TAG = EventBus.class.getSimpleName();
    private CopyOnWriteArrayList<BaseStoreListener> listeners = new CopyOnWriteArrayList<>();

    private EventBus() {}

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public final void register(Object obj, BaseStoreListener baseStoreListener) {
        if (baseStoreListener != null) {
            baseStoreListener.register(obj);
            // addIfAbsent keeps one entry per listener, judged by equals. Registering several
            // subscriber objects with the same listener therefore does not make post deliver to it
            // twice.
            listeners.addIfAbsent(baseStoreListener);
        }
    }

    public final void unregister(Object obj, BaseStoreListener baseStoreListener) {
        if (baseStoreListener != null) {
            new StringBuilder().append(listeners.size()).append("size");
            baseStoreListener.unregister(obj);
            // The listener leaves the list even if other subscriber objects were registered with
            // it.
            listeners.remove(baseStoreListener);
            new StringBuilder().append(listeners.size()).append("size");
        }
    }

    /**
     * Each listener in the snapshot gets the event in registration order. An exception thrown by
     * one onAction stops delivery to the rest.
     */
    public final void post(BusEvent busEvent) {
        for (BaseStoreListener listener : listeners) {
            listener.onAction(busEvent);
        }
    }

    // Delivers the event only to the listener whose hashCode matches
    public final void postToListener(BusEvent busEvent, int hashCode) {
        Iterator<BaseStoreListener> it = listeners.iterator();
        new StringBuilder().append(listeners.size()).append("size");
        while (it.hasNext()) {
            BaseStoreListener baseStoreListener = it.next();
            new StringBuilder("type :").append(busEvent.type).append(", hascode :").append(hashCode);
            // The match is by hashCode, which BaseStoreListener does not override, so it is
            // identity-based unless a subclass overrides it. Every listener with an equal hash
            // receives the event.
            if (baseStoreListener.hashCode() == hashCode) {
                baseStoreListener.onAction(busEvent);
                new StringBuilder("type :").append(busEvent.type).append(", hascode :").append(hashCode);
            }
        }
        new StringBuilder("type :").append(busEvent.type).append(", hascode :").append(hashCode);
    }

    /**
     * Rebuilds the list, in its original order, from only the listeners whose shouldClearOnExit
     * returns false. With the base default of true, every listener that does not override it is
     * dropped.
     */
    public final void clearTransientListeners() {
        List arrayList = new ArrayList();
        for (BaseStoreListener baseStoreListener : this.listeners) {
            if (!baseStoreListener.shouldClearOnExit()) {
                arrayList.add(baseStoreListener);
            }
        }
        this.listeners.clear();
        this.listeners.addAll(arrayList);
    }
}
