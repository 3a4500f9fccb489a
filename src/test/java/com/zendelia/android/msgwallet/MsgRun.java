package com.zendelia.android.msgwallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import unnamed.UserManager;

/** Shared steps of the messages, wallet and upgrade tests. */
final class MsgRun {
    static final String PHONE = "13800000021";

    private MsgRun() {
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
        assertTrue(AppRun.await(() -> !token.equals(prefs.getString("token", token))));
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
}
