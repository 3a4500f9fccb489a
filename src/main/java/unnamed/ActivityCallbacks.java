package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zendelia.android.base.BaseApplication;

/**
 * Keeps BaseApplication's counts: activityCount for created activities, foregroundCount for
 * started ones (the app is in the foreground while it is above 0).
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private final BaseApplication application;

    public ActivityCallbacks(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BaseApplication.incrementActivityCount(application);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BaseApplication.incrementForegroundCount(application);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BaseApplication.decrementForegroundCount(application);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BaseApplication.decrementActivityCount(application);
    }
}
