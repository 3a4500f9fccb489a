package com.zendelia.android.msgwallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.main.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserManager;

/** Shared steps of the messages, wallet and upgrade tests. */
final class MsgRun {
    static final String PHONE = "13800000021";

    private MsgRun() {
    }

    /** Like AppRun.waitFor, but the main looper's clock moves on too, so delayed posts run. */
    static boolean await(BooleanSupplier condition) {
        return AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Logs in by phone and SMS code through the app's login presenter, then starts the app. */
    static MainActivity loginAndLaunch() throws Exception {
        return loginAndLaunch(PHONE);
    }

    static MainActivity loginAndLaunch(String phone) throws Exception {
        AppRun.login(phone);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String token = prefs.getString("token", "");
        MainActivity main = (MainActivity) AppRun.launch();
        // The start renews the session's token: later calls must not race it.
        assertTrue(await(() -> !token.equals(prefs.getString("token", token))));
        return main;
    }

    /** Logs in by phone and SMS code through the app's login presenter. */
    static void login() {
        AppRun.login(PHONE);
    }

    /** Taps the bottom item at this position (the shot button is position 2). */
    static void tapTab(MainActivity main, int position) throws InterruptedException {
        Thread.sleep(310); // the tab bar drops taps less than 300 ms apart
        ViewGroup row = main.findViewById(R.id.tab_choose_root_layout);
        row.getChildAt(position).findViewById(R.id.item_root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity an intent names or resolves to. */
    static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Starts the activity the last started intent names or resolves to, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(Class.forName(target(next)).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** A finger tap in the middle of the row at this adapter position. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> true);
    }
}
