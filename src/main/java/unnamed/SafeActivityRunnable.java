package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A UI task that runs its work only while its activity is still alive.
 */
public abstract class SafeActivityRunnable implements Runnable {
    private final WeakReference<Activity> activityRef;

    public SafeActivityRunnable(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    protected abstract void doWork();

    @Override
    public final void run() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            doWork();
        }
    }
}
