/*
 * Keeps one process-wide weak reference to an Activity, so code reaching it through getInstance
 * can point at that Activity without keeping it from being collected.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {
    private static ActivityHolder instance = new ActivityHolder();
    public WeakReference<Activity> activity;

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return instance;
    }

    public final void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
