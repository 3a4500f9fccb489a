/*
 * Drives the video page end to end under Robolectric. Each test launches the app and taps the home
 * grid's cell at adapter position 1 through openFirstVideo, then works on the VideoPlayActivity
 * that the tap opened. Actions are real clicks and touches, and results are read from the page's
 * views and fields and from the server, either through SocialRun.serverVideo or through
 * AppRun.backend's recorded state. Tests that need an account call AppRun.login, before opening
 * the page or, in h5, after the login screen appears. Screens that a tap starts are caught with
 * SocialRun.nextStarted and built with SocialRun.start, and share replays the share app's answer
 * back to the page.
 */
package com.zendelia.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.view.VideoActionView;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.report.ui.ReportActivity;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;
import com.zendelia.android.wxapi.WBShareActivity;
import com.zendelia.android.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager;

/** Jobs H4–H15: the video page, opened from a cell of the home grid. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    /**
     * JUnit wraps each test method in this rule.
     */
    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    /** Opens the video page from the home grid's first cell (the newest video). */
    public static VideoPlayActivity openFirstVideo() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch();
        HomePageFragment home = MainActivity.getHomePageFragment(main);
        assertTrue(AppRun.await(() -> HomePageFragment.getAdapter(home) != null
                && !HomePageFragment.getAdapter(home).getData().isEmpty()));
        // tapRow scrolls the position into view and waits until it has a holder. It then sends a
        // down and an up touch at the row's center, so the grid's own touch handling runs instead
        // of a direct performClick.
        SocialRun.tapRow(home.mRecyclerView, 1, false);
        return AppRun.follow(main);
    }

    @Test
    public void h4_tapOnAFeedCellPlaysTheVideoWithDetailCountAndComments() throws Exception {
        VideoPlayActivity page = openFirstVideo();
        TextView content = page.findViewById(R.id.content);
        TextView plays = page.findViewById(R.id.play_cnt);
        assertTrue(AppRun.await(() -> content.getText().toString().contains("Sleeping all afternoon")));
        // The play count only has to contain the digit 1, so texts such as "1", "10" or "21" all
        // pass.
        assertTrue(AppRun.await(() -> plays.getText().toString().contains("1")));
        assertEquals("Sleeping all afternoon", VideoPlayActivity.getVideo(page).getDesc());
    }

    @Test
    public void h5_likeAsksForLoginThenLikesAndUnlikes() throws Exception {
        VideoPlayActivity page = openFirstVideo();
        // The like is tapped only once the detail has brought in the author, so the tap acts on
        // the loaded video and not on the bare grid item.
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo() != null));
        page.findViewById(R.id.like_img).performClick();
        // While logged out, the like opens the login screen. nextStarted skips any
        // permission-request intents the page fires on its own, so the first real screen is
        // compared.
        assertEquals(LoginRegisterActivity.class.getName(), SocialRun.nextStarted(page).getComponent().getClassName());

        AppRun.login("13800000001");
        String id = VideoPlayActivity.getVideo(page).getVideoId();
        page.findViewById(R.id.like_img).performClick();
        TextView likes = page.findViewById(R.id.like_cnt);
        // This is read at once, without await, so the like line must change on the click itself,
        // before any server reply.
        assertTrue(likes.getText().toString().contains("Lin"));
        // SocialRun.call reads a failed request as false, so a network error counts as "not liked
        // yet" instead of ending the test with an exception.
        assertTrue(AppRun.await(() -> SocialRun.call(() -> SocialRun.serverVideo(id).isBeLiked())));

        // Unliking goes through btn_like, a different view from the like_img used to like.
        page.findViewById(R.id.btn_like).performClick();
        assertTrue(AppRun.await(() -> SocialRun.call(() -> !SocialRun.serverVideo(id).isBeLiked())));
        assertEquals(0, VideoPlayActivity.getVideo(page).getLikeCount());
    }

    @Test
    public void h6_commentIsPostedAndShownInTheList() throws Exception {
        AppRun.login("13800000001");
        VideoPlayActivity page = openFirstVideo();
        page.findViewById(R.id.display_comment_on_bottom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment_text)).setText("Lovely cat");
        dialog.findViewById(R.id.post_comment_btn).performClick();
        ListView list = page.findViewById(R.id.list_view);
        // The adapter must hold more than three entries before the list scrolls to its last index.
        // ListView keeps child views only for rows on screen, and shows() walks only those
        // children, so the scroll is needed to find the new comment.
        assertTrue(AppRun.await(() -> list.getAdapter().getCount() > 3));
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(AppRun.await(() -> SocialRun.shows(list, "Lovely cat")));
    }

    @Test
    public void h11_followButtonFollowsTheAuthor() throws Exception {
        AppRun.login("13800000001");
        VideoPlayActivity page = openFirstVideo();
        String id = VideoPlayActivity.getVideo(page).getVideoId();
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo() != null));
        page.findViewById(R.id.btn_follow).performClick();
        // The follow is checked on the server first, then on the page's own copy of the video,
        // because the two can update at different times.
        assertTrue(AppRun.await(() -> SocialRun.call(() -> SocialRun.serverVideo(id).getUserInfo().isFollow())));
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo().isFollow()));
    }

    @Test
    public void h15_avatarAndDetailTextOpenTheAuthorsPage() throws Exception {
        VideoPlayActivity page = openFirstVideo();
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo() != null));
        page.findViewById(R.id.avatar_img).performClick();
        // The avatar's intent is kept so it can be started later. The content tap that follows
        // queues a second intent, which is read next.
        Intent avatar = SocialRun.nextStarted(page);
        assertEquals(PersonalActivity.class.getName(), avatar.getComponent().getClassName());
        page.findViewById(R.id.content).performClick();
        assertEquals(PersonalActivity.class.getName(), SocialRun.nextStarted(page).getComponent().getClassName());
        PersonalActivity personal = SocialRun.start(page, avatar);
        // The author page, built from the avatar's intent, must show the text Tao somewhere in its
        // window, so the intent carried enough to load that user.
        assertTrue(AppRun.await(() -> SocialRun.shows((ViewGroup) personal.getWindow().getDecorView(), "Tao")));
        // Opened without a user, as through its link in the manifest: the page closes.
        assertTrue(SocialRun.<PersonalActivity>start(page, new Intent(page, PersonalActivity.class)).isFinishing());
    }

    @Test
    public void h13_moreMenuDeletesOwnVideoAndThePageCloses() throws Exception {
        // This account, unlike the one used elsewhere, sees the delete entry on the first video,
        // as the visibility check below requires.
        AppRun.login("13800000003");
        VideoPlayActivity page = openFirstVideo();
        String id = VideoPlayActivity.getVideo(page).getVideoId();
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo() != null));
        page.findViewById(R.id.btn_more).performClick();
        VideoActionView actions = SocialRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VideoActionView.class);
        assertEquals(View.VISIBLE, actions.deleteView.getVisibility());
        actions.deleteView.performClick();
        // The delete confirmation is a second dialog. clickInDialog finds its button by the
        // platform's OK label in the latest dialog.
        SocialRun.clickInDialog(page.getString(android.R.string.ok));
        assertTrue(AppRun.await(page::isFinishing));
        // With the video gone, the detail request either yields a null somewhere in serverVideo's
        // chain of calls, which throws, or returns null. call turns both into false.
        assertFalse(SocialRun.call(() -> SocialRun.serverVideo(id) != null));
    }

    @Test
    public void h14_reportAVideoWithAReasonFromTheMoreMenu() throws Exception {
        AppRun.login("13800000001");
        VideoPlayActivity page = openFirstVideo();
        String id = VideoPlayActivity.getVideo(page).getVideoId();
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo() != null));
        page.findViewById(R.id.btn_more).performClick();
        SocialRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VideoActionView.class)
                .findViewById(R.id.report).performClick();
        Intent open = SocialRun.nextStarted(page);
        assertEquals(ReportActivity.class.getName(), open.getComponent().getClassName());
        ReportActivity report = SocialRun.start(page, open);
        assertTrue(AppRun.await(() -> ReportActivity.getReasonAdapter(report).getData().size() == 3));
        RecyclerView reasons = report.findViewById(R.id.reason_list);
        // The position passed is the header row count, which is the first reason row. With one
        // header it is position 1; with none it is 0.
        SocialRun.tapRow(reasons, ReportActivity.getReasonAdapter(report).getHeaderLayoutCount(), false);
        assertEquals("201", ReportActivity.getReasonAdapter(report).selectedReason.getCode());
        report.findViewById(R.id.report_btn).performClick();
        // The server holds the report; the page closes a second after its success message.
        assertTrue(AppRun.await(() -> AppRun.backend.state().reports().size() == 1));
        assertEquals(id, AppRun.backend.state().reports().get(0).get("id").getAsString());
        assertEquals("201", AppRun.backend.state().reports().get(0).get("reasonCode").getAsString());
        assertTrue(AppRun.await(report::isFinishing));
    }

    /** Puts these apps on the phone, for the package manager to tell. */
    public static void install(String... packages) {
        // Each name becomes a PackageInfo installed on Robolectric's shadow package manager, so
        // the app's checks for the share apps find them installed.
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Shares the page's video through the share sheet's entry at this position, as the share app answers; gives the screen it answered to. */
    public static Activity share(VideoPlayActivity page, int entry) throws Exception {
        page.findViewById(R.id.btn_share).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view)).performItemClick(null, entry, entry);
        // awaitStarted asserts that some screen other than a permission request starts. sent is
        // kept so its result can be delivered for this same intent below.
        Intent sent = SocialRun.awaitStarted(page);
        // The share intent may name no class. In that case start resolves it through the package
        // manager to the activity that handles it.
        Activity screen = SocialRun.start(page, sent);
        if (screen instanceof WBShareActivity) {
            // Weibo comes back to the share screen with a new intent.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, SocialRun.awaitStarted(screen));
        }
        // Every share screen must finish on its own before its result is read.
        assertTrue(AppRun.await(screen::isFinishing));
        // The WeChat entry screen's outcome is not returned as an activity result. Its success
        // shows as a toast instead, which h12 checks.
        if (!(screen instanceof WXEntryActivity)) {
            // The share screen's result code and data are delivered to the page as the answer to
            // the intent it sent, which drives the page's success handling.
            shadowOf(page).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    @Test
    public void h12_shareSheetSharesThroughEachAppAndCopiesTheLink() throws Exception {
        VideoPlayActivity page = openFirstVideo();
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo() != null));
        String id = VideoPlayActivity.getVideo(page).getVideoId();
        // Without these packages installed, the share entries for WeChat, QQ and Weibo would have
        // no app to reach.
        install("com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo");
        // WeChat friend, QQ, QZone, Weibo: each share comes back as sent, is counted and said.
        String done = page.getString(R.string.share_success);
        for (int entry = 1; entry <= 4; entry++) {
            Activity screen = share(page, entry);
            // The success text is looked for in a different place depending on the screen that
            // answered: a toast for WeChat, and the page's crouton container for the others.
            assertTrue(AppRun.waitFor(() -> screen instanceof WXEntryActivity ? done.equals(ShadowToast.getTextOfLatestToast())
                    : SocialRun.shows(page.findViewById(R.id.crouton_container), done)));
            // The lambda needs an effectively final copy of entry.
            int count = entry;
            // The server's share count grows by one per entry. After the third pass it must be
            // exactly 3, so every share is counted once.
            assertTrue(AppRun.await(() -> SocialRun.call(() -> SocialRun.serverVideo(id).getShareCount() == count)));
        }
        page.findViewById(R.id.btn_share).performClick();
        GridView grid = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.share_grid_view);
        // Entry 5, after the four apps, copies the link instead of sending an intent.
        grid.performItemClick(null, 5, 5);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(VideoPlayActivity.getVideo(page).getShareUrl(), link);
        // The copied link must be the video's share URL and must hold its id followed by ".html?".
        assertTrue(link.contains(VideoPlayActivity.getVideo(page).getVideoId() + ".html?"));
    }
}
