package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Fans events out to listeners registered statically. Weak keys let a listener drop out once
 * nothing else references it.
 */
public final class ProgressListenerGroup implements ProgressListener {

    private static WeakHashMap<ProgressListener, Object> listeners = new WeakHashMap<>();
    private List<ProgressListener> snapshot = new ArrayList<>();

    public static void addListener(ProgressListener listener) {
        synchronized (listeners) {
            // Null and duplicate registrations are ignored.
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

    /**
     * Keys are copied under the lock so callbacks run without holding it and may add or remove
     * listeners meanwhile.
     */
    private void takeSnapshot() {
        synchronized (listeners) {//加锁复制当前监听器
            snapshot.clear();
            snapshot.addAll(listeners.keySet());
        }
    }

    private void clearSnapshot() {
        synchronized (listeners) {
            snapshot.clear();
        }
    }

    @Override
    public final void clear() {
        // The snapshot is emptied afterwards so it keeps no strong references to listeners between
        // calls.
        takeSnapshot();
        for (ProgressListener listener : snapshot) {
            listener.clear();
        }
        clearSnapshot();
    }

    @Override
    public final void update(String title, int totalProgress, String size, String duration) {
        takeSnapshot();
        for (ProgressListener listener : snapshot) {
            listener.update(title, totalProgress, size, duration);
        }
        clearSnapshot();
    }

    @Override
    public final void start() {
        takeSnapshot();
        for (ProgressListener listener : snapshot) {
            listener.start();
        }
        clearSnapshot();
    }
}
