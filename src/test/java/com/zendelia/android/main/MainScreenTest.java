/*
 * Exercises the app's start and its main screen: the splash's timed hand-off, tab switching and
 * reload, the back-press exit guard, what the start fetches and stores, expired-session handling
 * and the installed-app report. Activities are built with Robolectric, and the main looper's clock
 * is moved on with idleFor so delayed posts run. tapTab selects a bottom item and runs the posted
 * work; visible finds a fragment by its class's simple name used as its tag and asserts it is
 * shown. Server answers are awaited with AppRun.waitFor and AppRun.await against the backend rule.
 */
package com.zendelia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.follow.ui.FollowFragment;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.main.SplashActivity;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;
import com.zendelia.android.biz.personal.service.PersonalApiService;
import com.zendelia.android.biz.personal.ui.PersonalFragment;
import com.zendelia.android.biz.video.model.Video;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadPaths;
import unnamed.EventBus;
import unnamed.PersonalPresenter;
import unnamed.RetrofitFactory;
import unnamed.UserManager;

/**
 * Jobs S1–S5 and S8: the app's start, its main screen and what the start sends and keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Logged in by s4 and s5, and used as the owner of the video added in s2.
     */
    private static final String PHONE = "13800000001";
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void s1_launcherShowsTheLogoThenTheHomeGridOfTheServer() {
        // The intent the launcher would send, so the start goes through SplashActivity as a user's
        // tap would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logo_img).getVisibility());
        // After 900 ms nothing has started yet; 100 ms more starts the main screen, so the splash
        // hand-off falls between 900 and 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built with the splash's own intent, keeping any extras it passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        HomePageFragment home = visible(main, HomePageFragment.class);
        assertTrue(AppRun.waitFor(() -> !HomePageFragment.getAdapter(home).getData().isEmpty()));
        // More than one child means the grid is laid out with data, not just filled in its
        // adapter.
        assertTrue(home.mRecyclerView.getChildCount() > 1);
    }

    @Test
    public void s2_tabsSwitchReselectRefreshesAndTitleTapScrollsToTop() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch();
        HomePageFragment home = visible(main, HomePageFragment.class);
        assertTrue(AppRun.waitFor(() -> !HomePageFragment.getAdapter(home).getData().isEmpty()));

        // Position 2 is the shot button, so the tabs checked are 1, 3, 4 and back to 0.
        tapTab(main, 1);
        visible(main, NearbyFragment.class);
        assertEquals(main.getString(R.string.nearby_text), main.getToolBar().mTitleContent.getText().toString());
        tapTab(main, 3);
        visible(main, FollowFragment.class);
        assertEquals(main.getString(R.string.follow_text), main.getToolBar().mTitleContent.getText().toString());
        tapTab(main, 4);
        visible(main, PersonalFragment.class);
        tapTab(main, 0);
        assertTrue(home.isVisible());

        // Tapping the tab shown again reloads the grid: a video put online since is at its top.
        String id = AppRun.backend.state().addOnlineVideo(PHONE, "Just published");
        // The home tab is already shown, so this tap counts as a reselect and reloads the grid.
        tapTab(main, 0);
        assertTrue(AppRun.waitFor(() -> id.equals(((Video) HomePageFragment.getAdapter(home).getData().get(0)).getVideoId())));

        // A double tap on the title brings the grid back to its top.
        home.mRecyclerView.scrollBy(0, 2000);
        assertTrue(AppRun.await(() -> home.mRecyclerView.computeVerticalScrollOffset() > 0));
        // Two clicks in a row on the title count as the double tap.
        main.getToolBar().mTitleContent.performClick();
        main.getToolBar().mTitleContent.performClick();
        assertTrue(AppRun.await(() -> home.mRecyclerView.computeVerticalScrollOffset() == 0));
    }

    @Test
    public void s3_backTwiceWithinTheGuardTimeExits() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch();
        // The grid's answer is in before the test ends; arriving later, it would lay out this window in the next test.
        HomePageFragment home = visible(main, HomePageFragment.class);
        assertTrue(AppRun.waitFor(() -> !HomePageFragment.getAdapter(home).getData().isEmpty()));
        // The first press only shows the toast and leaves the screen open.
        main.onBackPressed();
        assertEquals("\u518d\u6b21\u70b9\u51fb\u9000\u51fa", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2.5 s the first press is forgotten.
        shadowOf(Looper.getMainLooper()).idleFor(2600, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        main.onBackPressed();
        // The 2.6 s pause passed the guard, so this press counts as a first one again and toasts.
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        // A second press within the guard finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void s4_startUpRefreshesTheTokenSavesCloudSettingsAndShowsTheTipLater() throws Exception {
        AppRun.login(PHONE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The token is read before the start; the later wait passes it as the default, so a
        // missing key reads as unchanged.
        String token = prefs.getString("token", null);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences cloud = app.getSharedPreferences("cloud_setting_pref", Context.MODE_PRIVATE);
        SharedPreferences encoder = app.getSharedPreferences("encoder_config_pref", Context.MODE_PRIVATE);
        // All three must hold together: a new token, the cloud settings saved and the encoder
        // settings written.
        assertTrue(AppRun.waitFor(() -> !token.equals(prefs.getString("token", token))
                && "publish_video".equals(cloud.getString("publish_video", null))
                && !encoder.getAll().isEmpty()));
        assertEquals("1.6.7", cloud.getString("versionCode", null));
        assertEquals("5_30", cloud.getString("publishVideoLen", null));
        // The first start only fetches the tip's picture.
        assertTrue(AppRun.waitFor(() -> new File(DownloadPaths.getDirectory(DownloadPaths.FileType.IMAGE), "tip-1.png").length() > 0));
        assertFalse(tipShown(first.get()));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Left, not destroyed: the home grid may still be asking for its next page (a post 100 ms later).
        first.pause().stop();

        // The next start shows it: one of its uses is spent and the time of showing kept.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "showTimes":2 check reads the stored JSON text, so it depends on that exact key and
        // value form.
        assertTrue(AppRun.waitFor(() -> prefs.getString("tip_info", "").contains("\"showTimes\":2") && tipShown(second)));
        // A zero lastShowTime would mean the showing was not recorded.
        assertFalse(prefs.getString("tip_info", "").contains("\"lastShowTime\":0"));
    }

    @Test
    public void s5_expiredTokenAsksToLogInAgain() throws Exception {
        AppRun.login(PHONE);
        MainActivity main = (MainActivity) AppRun.launch();
        // The session ends on the server (a log-out elsewhere): the next call that needs it is answered 401.
        RetrofitFactory.createService(PersonalApiService.class).loginOut(new ArrayMap<>()).execute();
        ArrayMap<String, String> edit = new ArrayMap<>();
        edit.put("type", "1");
        edit.put("value", "Nobody");
        // The profile edit needs the session, so its 401 answer is what brings up the dialog.
        new PersonalPresenter(EventBus.getInstance()).changeUserInfo(0, edit);
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) dialog.findViewById(R.id.btn_right)).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void s8_startReportsTheInstalledApps() throws Exception {
        AppRun.launch();
        assertTrue(AppRun.waitFor(() -> !AppRun.backend.state().appReports().isEmpty()));
        // Only the first stored report is checked, and only for the app's own package name in its
        // text.
        assertTrue(AppRun.backend.state().appReports().values().iterator().next().toString()
                .contains(app.getPackageName()));
    }

    /**
     * Shown means visible and holding a loaded picture; a visible view with no drawable does not
     * count.
     */
    private static boolean tipShown(Activity activity) {
        ImageView tip = activity.findViewById(R.id.tip_img);
        return tip.getVisibility() == View.VISIBLE && tip.getDrawable() != null;
    }

    /** Taps the bottom item at this position (the shot button is position 2). */
    private static void tapTab(MainActivity main, int position) throws InterruptedException {
        Thread.sleep(310); // the tab bar drops taps less than 300 ms apart
        ViewGroup row = main.findViewById(R.id.tab_choose_root_layout);
        row.getChildAt(position).findViewById(R.id.item_root_view).performClick();
        // Running the posted work lets the fragment switch finish before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks the fragment up by its class's simple name as the tag, then asserts it exists and is
     * visible.
     */
    private static <T extends Fragment> T visible(MainActivity main, Class<T> type) {
        T fragment = type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
        assertNotNull(fragment);
        assertTrue(fragment.isVisible());
        return fragment;
    }
}
