package com.zendelia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;

import com.zendelia.backend.BackendServer;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventBus;
import unnamed.LoginPresenter;
import unnamed.UserManager;

/**
 * For the tests and the start command: the backend replacement on loopback, the app pointed at it
 * through its own settings only (the plain-http API host and the JVM's HTTP proxy), and the
 * launcher started as a person would.
 */
public final class AppRun {
    public static BackendServer backend;

    public static BackendServer startBackend() throws IOException {
        // The session is a static that outlives a test's Application: each test starts logged out.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout();
        }
        backend = new BackendServer();
        int port = backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("switch_url_sequence", 3).commit();
        return backend;
    }

    /** A test's backend replacement, as a rule: started before the test, stopped after it. */
    public static final class Backend extends ExternalResource {
        @Override
        protected void before() throws IOException {
            startBackend();
        }

        @Override
        protected void after() {
            stopBackend();
        }
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Logs in by phone and the SMS code the replacement sent, through the app's login presenter; gives the user id. */
    public static String login(String phone) {
        // A user already logged in would pass the wait below at once, and the app's start would then ask for the
        // profile with that user's token.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout();
        }
        LoginPresenter login = new LoginPresenter(EventBus.getInstance());
        login.requestVerificationCode(phone);
        Assert.assertTrue(waitFor(() -> backend.state().lastCode(phone) != null));
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("verifycode", backend.state().lastCode(phone));
        params.put("type", "-1");
        login.login(params);
        Assert.assertTrue(waitFor(() -> UserManager.getInstance().isLoggedIn()));
        return UserManager.getUserId();
    }

    /** Like waitFor, but the main looper's clock moves on too, so delayed posts and frames run. */
    public static boolean await(BooleanSupplier condition) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** A finger tap in the middle of the row at this adapter position. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Assert.assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> true);
    }

    /** The activity an intent names or resolves to, as the system would find it. */
    public static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Starts the activity a screen started last, past the permission requests a screen makes on its own. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return (T) Robolectric.buildActivity(Class.forName(target(next)).asSubclass(Activity.class), next).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 20 s (a slow machine). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the launcher activity, lets its delay pass and starts what it opens next. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            return splash;
        }
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }
}
