package com.zendelia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.ArrayMap;

import com.zendelia.backend.BackendServer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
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
