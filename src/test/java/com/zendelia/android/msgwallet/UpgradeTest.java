/*
 * Covers the upgrade prompt and its download, the settings check for updates, a video shared into
 * the app, and the help web page with its JS bridge. Releases and files are seeded into the
 * backend first. Dialogs are matched by their title through dialogShown. Download progress is read
 * from the notification manager that NotificationHelper holds, through notified. The upgrade tests
 * launch without logging in, the settings and help tests use MsgRun.loginAndLaunch, and the
 * shared-video test logs out first and logs in partway through.
 */
package com.zendelia.android.msgwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.CommonWebViewActivity;
import com.zendelia.android.base.activity.RouterActivity;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;
import com.zendelia.android.biz.personal.ui.SettingActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.upgrade.download.RetryActivity;
import com.zendelia.android.biz.wallet.ui.WalletActivity;
import com.zendelia.android.social.VideoPageTest;
import com.zendelia.android.wxapi.WXEntryActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.NotificationHelper;
import unnamed.UserManager;

/** Jobs U1–U4: upgrade, market check, a video shared into the app, the web page with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * The backend each test runs against; tests seed it through AppRun.backend.state().
     */
    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    /**
     * Looks only at the most recent dialog and checks for null at each step, so it can be polled
     * before any dialog exists. contentEquals compares the CharSequence without converting it to a
     * String.
     */
    private static boolean dialogShown(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.title);
        return d != null && d.isShowing() && t != null && title.contentEquals(t.getText());
    }

    @Test
    public void u1_launchOffersTheNewVersionDownloadsItAndInstalls() throws Exception {
        // The seeded release makes the launch show a dialog whose title is the third argument, as
        // the check that follows expects.
        AppRun.backend.state().addRelease(168, "1.6.8", "Version 1.6.8", "Faster start", "optional_upgrade");
        MainActivity main = (MainActivity) AppRun.launch();
        assertTrue(AppRun.await(() -> dialogShown("Version 1.6.8")));
        // The right button starts the download; the test then waits for the second dialog, matched
        // by its literal title.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(AppRun.await(() -> dialogShown("\u65b0\u7248\u672c\u4e0b\u8f7d\u5b8c\u6210")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_only).performClick();
        // The single button of that dialog starts the installer, which shows as an intent with the
        // APK MIME type.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void u1_failedDownloadIsRetriedFromItsNotification() throws Exception {
        AppRun.backend.state().addRelease(169, "1.6.9", "Version 1.6.9", "Fixes", "optional_upgrade");
        // The bytes this returns are put back once the failure has shown, so the retry can
        // succeed.
        byte[] apk = AppRun.backend.state().putFile("app-1.6.9.apk", null); // not there yet: 404
        MainActivity main = (MainActivity) AppRun.launch();
        assertTrue(AppRun.await(() -> dialogShown("Version 1.6.9")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Download notices go through NotificationHelper's own manager, so this is the manager
        // whose shadow is read.
        ShadowNotificationManager bar = shadowOf(NotificationHelper.getInstance(main).notificationManager);
        assertTrue(AppRun.await(() -> notified(bar, main.getString(R.string.upgrade_notify_failed))));
        AppRun.backend.state().putFile("app-1.6.9.apk", apk);
        // The failure notice's tap intent targets RetryActivity, and building that activity
        // performs the retry.
        Intent retry = shadowOf(bar.getNotification(4).contentIntent).getSavedIntent();
        assertEquals(RetryActivity.class.getName(), retry.getComponent().getClassName());
        Robolectric.buildActivity(RetryActivity.class, retry).setup();
        assertTrue(AppRun.await(() -> notified(bar, main.getString(R.string.upgrade_notify_finished))));
        // After the retry, the notice under the same id carries the installer intent instead of
        // the retry intent.
        Intent install = shadowOf(bar.getNotification(4).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Reads the title from the notification's extras; while nothing is posted under id 4, this
     * returns false.
     */
    private static boolean notified(ShadowNotificationManager bar, String title) {
        Notification n = bar.getNotification(4);
        return n != null && title.equals(n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void u4_helpPageLoadsAndItsBridgeAnswersTheTokenAndShares() throws Exception {
        MainActivity main = MsgRun.loginAndLaunch();
        // Position 4 is the personal tab, which holds the wallet row.
        MsgRun.tapTab(main, 4);
        main.findViewById(R.id.layout_wallet).performClick();
        WalletActivity wallet = AppRun.follow(main);
        wallet.findViewById(R.id.common_problem).performClick();
        CommonWebViewActivity web = AppRun.follow(wallet);
        assertEquals(web.getString(R.string.wallet_common_problem_text), web.getToolBar().mTitleContent.getText().toString());
        BridgeWebView view = web.mWebview;
        assertEquals("http://app.example/static/generalProblem.html", shadowOf(view).getLastLoadedUrl());
        // The interface the page's script would call is fetched from the shadow and called
        // directly.
        BridgeWebView.PageInterface page =
                (BridgeWebView.PageInterface) shadowOf(view).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
        // A getToken request with callback id cb1; its answer must arrive as evaluated JavaScript
        // that contains the stored session token.
        page.send("getToken", "", "cb1");
        AppRun.await(() -> true);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript()
                .contains(PreferenceManager.getDefaultSharedPreferences(web).getString("token", null)));
        // Installing the WeChat package makes the WeChat share path available.
        VideoPageTest.install("com.tencent.mm");
        shadowOf(web).clearNextStartedActivities(); // the new account's own prompt
        // The share payload is JSON; its title comes back on the page's share listener, checked at
        // the end.
        page.send("share", "{\"title\":\"Help\",\"content\":\"Ask us\",\"url\":\"http://app.example/h\"}", "cb2");
        assertTrue(AppRun.await(() -> shadowOf(web).peekNextStartedActivity() != null));
        assertTrue(AppRun.follow(web) instanceof WXEntryActivity);
        assertTrue(AppRun.await(() -> web.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Help", CommonWebViewActivity.getShareListener(web).shareInfo.title);
    }

    @Test
    public void u2_settingsAsksTheMarketWhichHasNoUpdate() throws Exception {
        MainActivity main = MsgRun.loginAndLaunch();
        MsgRun.tapTab(main, 4);
        main.findViewById(R.id.layout_setting).performClick();
        SettingActivity settings = AppRun.follow(main);
        // The update row asks the market; with nothing newer available, the test expects the
        // no-update toast.
        settings.findViewById(R.id.layout_update).performClick();
        assertTrue(AppRun.await(() -> settings.getString(R.string.update_no_update).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void u3_sharedVideoGoesThroughLoginToTheEditor() throws Exception {
        UserManager.getInstance().logout(); // a login of an earlier test lives on in the singleton
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.mp4");
        // The file exists on disk so that the shared URI points to a real path.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4");
        // The clip data carries the file URI with an empty label, in the form a share from another
        // app takes.
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(video)));
        Activity router = Robolectric.buildActivity(RouterActivity.class, send).setup().get();
        MainActivity main = AppRun.follow(router);
        Intent login = shadowOf(main).getNextStartedActivity();
        // With no component, the first start is the permission request, so the next start must be
        // the login.
        if (login.getComponent() == null) {
            login = shadowOf(main).getNextStartedActivity(); // after the start's permission request
        }
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());

        MsgRun.login();
        // Handing back the login result with request code 1 and no data lets the home screen
        // continue to the editor.
        shadowOf(main).receiveResult(login, 1, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        // Complete-profile prompts are skipped; if the starts run out, editor is null and the
        // assertion below fails.
        while (editor != null && editor.getComponent().getClassName().endsWith("CompleteInfoActivity")) {
            editor = shadowOf(main).getNextStartedActivity(); // the new account's own prompt
        }
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the shared file's path under video_path.
        assertEquals(video.getPath(), editor.getStringExtra("video_path"));
    }
}
