package unnamed;

import com.zendelia.android.biz.main.SplashActivity;

/**
 * Posted by SplashActivity on its logo; opens MainActivity and closes the splash.
 */
public final class SplashRunnable implements Runnable {
    final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.startMainActivity(activity);
    }
}
