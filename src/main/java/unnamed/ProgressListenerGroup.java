/*
 * Passes each progress call on to listeners registered in a static WeakHashMap, so every group
 * instance reaches the same process-wide set. An entry drops out once its listener is no longer
 * strongly held elsewhere. Each call copies the keys under the map's lock and then calls the
 * listeners outside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class ProgressListenerGroup implements ProgressListener {

    /**
     * Used as a weak set: every value is null and only the keys matter.
     */
    private static WeakHashMap<ProgressListener, Object> listeners = new WeakHashMap<>();

    public static void addListener(ProgressListener listener) {
        synchronized (listeners) {
            // Null and already registered listeners are ignored, so each listener is called once
            // per event.
            if (listener != null && !listeners.containsKey(listener)) {
                listeners.put(listener, null);
            }
        }
    }

    public static void removeListener(ProgressListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    private List<ProgressListener> takeSnapshot() {
        synchronized (listeners) {//加锁复制当前监听器
            // Iterating a copy lets a listener add or remove listeners during a call without a
            // ConcurrentModificationException on the map.
            return new ArrayList<>(listeners.keySet());
        }
    }

    @Override
    public final void clear() {
        // The snapshot is local to this call so it keeps no strong references to listeners between
        // calls.
        for (ProgressListener listener : takeSnapshot()) {
            listener.clear();
        }
    }

    @Override
    public final void update(String title, int totalProgress, String size, String duration) {
        for (ProgressListener listener : takeSnapshot()) {
            listener.update(title, totalProgress, size, duration);
        }
    }

    @Override
    public final void start() {
        for (ProgressListener listener : takeSnapshot()) {
            listener.start();
        }
    }
}
