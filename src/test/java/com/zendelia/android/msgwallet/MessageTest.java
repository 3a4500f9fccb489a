/*
 * Drives the app's message and push features under Robolectric, against the backend rule, from a
 * logged-in start. Accounts sign in through MsgRun, the server is seeded through AppRun.backend,
 * and results are read from Robolectric shadows. The badge and messages tests both read the home
 * toolbar badge through homeBadge. The messages test walks the comment, like and notice tabs,
 * using page to find each tab's fragment and opened to read what each tap started. The push test
 * sends MiPushMessage broadcasts to the app's receiver and checks the notification, the stored
 * unread count and the activity the tap resolves to.
 */
package com.zendelia.android.msgwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.CommonWebViewActivity;
import com.zendelia.android.biz.comments.service.CommentApiService;
import com.zendelia.android.biz.login.service.UserApiService;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.message.ui.CommentFragment;
import com.zendelia.android.biz.message.ui.LikeFragment;
import com.zendelia.android.biz.message.ui.MessagePagerActivity;
import com.zendelia.android.biz.message.ui.NoticeFragment;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CloudSettings;
import unnamed.NoticeAdapter;
import unnamed.RetrofitFactory;

/** Jobs A16 (messages), A17 (push) and S6 (badges), from the app's start against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * The receiving account, kept apart from MsgRun.PHONE so that the like and the comment come
     * from a different user than the one who reads them.
     */
    private static final String LIN = "13800000001";
    /**
     * Shared by the push test and by resolved, which needs this context's package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The backend each test runs against; tests seed it through AppRun.backend.state().
     */
    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    /**
     * The badge is the second child of the toolbar's left title button. The cast requires a
     * TextView at that index, so a change to that layout breaks every badge assertion.
     */
    private static TextView homeBadge(MainActivity main) {
        return (TextView) main.getToolBar().mTitleLeftButton.getChildAt(1);
    }

    /**
     * Maps an intent, possibly implicit like a push link, to the class name of the activity that
     * would handle it, so it can be compared with a class. An intent nothing matches makes
     * resolveActivity return null and this line throw.
     */
    private String resolved(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void s6_startUpProfileShowsTheMessageBadge() throws Exception {
        // A new account has the welcome notices unread.
        MainActivity main = MsgRun.loginAndLaunch();
        // The badge view is read once; the await then polls its visibility until the welcome
        // notices' count has arrived.
        TextView badge = homeBadge(main);
        assertTrue(AppRun.await(() -> badge.getVisibility() == View.VISIBLE));
        // The badge text must be the stored unread count as a string, so a stored 2 shows "2".
        assertEquals(String.valueOf(CloudSettings.getNewInfoCount(main)), badge.getText().toString());
    }

    @Test
    public void a16_messagesOpenWhatTheyPointAtANoticeIsDeletedAndTheBadgeClears() throws Exception {
        // Another user likes and comments on Lin's video; Lin then opens the messages from the badge.
        String video = AppRun.backend.state().addOnlineVideo(LIN, "Along the river");
        // The calls below run under this default account and use execute(), so the like and the
        // comment are on the server before Lin logs in.
        MsgRun.login();
        RetrofitFactory.createService(UserApiService.class).actionByType(video, 1).execute();
        ArrayMap<String, Object> comment = new ArrayMap<>();
        comment.put("videoId", video);
        comment.put("comment", "Nice ride");
        RetrofitFactory.createService(CommentApiService.class).addComment(comment).execute();
        // Logging in as Lin replaces the earlier session; loginAndLaunch also waits for the
        // start's token renewal.
        MainActivity main = MsgRun.loginAndLaunch(LIN);
        assertTrue(AppRun.await(() -> homeBadge(main).getVisibility() == View.VISIBLE));
        // The badge sits in this layout, and tapping it starts the messages pager; AppRun.follow
        // builds that started activity.
        main.findViewById(R.id.title_left_layout).performClick();
        MessagePagerActivity messages = AppRun.follow(main);

        // The unread comment opens first: its row plays the video, its avatar opens the writer's page.
        CommentFragment comments = page(messages, CommentFragment.class);
        // Exactly one row is expected: the comment written above.
        assertTrue(AppRun.await(() -> CommentFragment.getAdapter(comments).getData().size() == 1));
        RecyclerView commentList = comments.getView().findViewById(R.id.swipe_target);
        AppRun.tapRow(commentList, 0);
        assertEquals(VideoPlayActivity.class.getName(), opened(messages));
        // A whole-row tap cannot reach the avatar's own listener, so tapChild sends the touch to
        // that child's position.
        tapChild(commentList, R.id.avatar_img);
        assertEquals(PersonalActivity.class.getName(), opened(messages));

        messages.findViewById(R.id.tab_like).performClick();
        // Switching tabs attaches LikeFragment; page finds it among the manager's fragments.
        LikeFragment likes = page(messages, LikeFragment.class);
        assertTrue(AppRun.await(() -> LikeFragment.getAdapter(likes).getData().size() == 1));
        AppRun.tapRow(likes.getView().findViewById(R.id.swipe_target), 0);
        assertEquals(VideoPlayActivity.class.getName(), opened(messages));

        // The welcome notice opens its web page; a long press deletes it, here and on the server.
        messages.findViewById(R.id.tab_message).performClick();
        NoticeFragment notices = page(messages, NoticeFragment.class);
        // The adapter is captured once, so the later await checks the same instance the deletion
        // empties.
        NoticeAdapter adapter = NoticeFragment.getAdapter(notices);
        assertTrue(AppRun.await(() -> adapter.getData().size() == 1));
        RecyclerView noticeList = notices.getView().findViewById(R.id.swipe_target);
        AppRun.tapRow(noticeList, 0);
        assertEquals(CommonWebViewActivity.class.getName(), opened(messages));
        longPress(noticeList);
        // The long press opens a popup, and its center button confirms the deletion.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.center_btn).performClick();
        // Both the data and the laid-out rows must be empty, so the row is gone from the model and
        // from the screen.
        assertTrue(AppRun.await(() -> adapter.getData().isEmpty() && noticeList.getChildCount() == 0));

        messages.finish();
        // Pause and resume run the home screen's lifecycle as a return from messages would. The
        // badge is checked right after without polling, so it must already be hidden.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, homeBadge(main).getVisibility());
    }

    /**
     * Scans the attached fragments and returns the first one of the given type. It returns null
     * when that tab's fragment is not attached yet, and the caller then fails on getAdapter or
     * getView.
     */
    private static <T extends Fragment> T page(MessagePagerActivity messages, Class<T> type) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The activity the last tap started. */
    private static String opened(Activity from) {
        // getNextStartedActivity removes the oldest start it returns, so each call consumes one
        // start, and calls must match taps one to one.
        return AppRun.target(shadowOf(from).getNextStartedActivity());
    }

    /** A finger tap on a view of the first row: the event in the list's frame, its raw point on the screen. */
    private static void tapChild(RecyclerView list, int id) {
        // findViewHolderForAdapterPosition gives null when row 0 is not laid out, so the list must
        // have been laid out with data first.
        View child = list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
        int[] at = new int[2];
        int[] origin = new int[2];
        child.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The center of the child in window coordinates: a child at (100, 400) that is 80 by 80
        // gives (140, 440).
        float x = at[0] + child.getWidth() / 2f;
        float y = at[1] + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time and are stamped 50 ms later, far below the
            // long-press timeout, so the list sees a tap.
            MotionEvent event = MotionEvent.obtain(down, down + 50, action, x, y, 0);
            // Subtracting the list's window origin turns the point into the list's own frame,
            // which dispatchTouchEvent on the list expects. A list at (0, 200) turns (140, 440)
            // into (140, 240).
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
        }
        AppRun.await(() -> true);
    }

    /** Holds a finger on the first row until the long press fires. */
    private static void longPress(RecyclerView list) {
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // getLeft and getTop are already relative to the list, so unlike tapChild no offset is
        // needed.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper for one second, past the long-press timeout, lets the pending
        // long-press callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The matching ACTION_UP closes the gesture so the list is not left mid-touch.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void a17_pushShowsTheNotificationAndItsTapOpensTheRoute() throws Exception {
        MainActivity main = MsgRun.loginAndLaunch();
        MiPushMessage message = new MiPushMessage();
        message.setTitle("New comment");
        message.setDescription("Mei commented on your video");
        // The notification is read back by this id; the second push uses another id so that both
        // can be looked up.
        message.setNotifyId(7);
        message.setContent("imiui://www.miui.com/onlooker/notification");
        Map<String, String> extra = new HashMap<>();
        extra.put("url", "imiui://www.miui.com/onlooker/notification");
        // The counts travel as strings in the extras; the info count of 1 is what the stored count
        // must equal afterwards.
        extra.put("newCommentCnts", "2");
        extra.put("newInfoCnts", "1");
        extra.put("newBeLikeCnts", "3");
        message.setExtra(extra);
        // The receive-message action, limited to this package, reaches the app's push receiver and
        // no other app's.
        Intent push = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        push.putExtra(MiPushMessage.KEY_MESSAGE, message);
        app.sendBroadcast(push);
        AppRun.await(() -> true);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("New comment", shadowOf(shown).getContentTitle().toString());
        assertEquals(1, CloudSettings.getNewInfoCount(app));
        assertEquals(MessagePagerActivity.class.getName(),
                resolved(shadowOf(shown.contentIntent).getSavedIntent()));

        // A copy of the push with the clicked flag stands for the user tapping the notification;
        // the home screen must stay open underneath.
        app.sendBroadcast(new Intent(push).putExtra(PushMessageReceiver.EXTRA_CLICKED, true));
        AppRun.await(() -> true);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagePagerActivity.class.getName(),
                resolved(opened));
        assertFalse(main.isFinishing());

        // Counts without a link still show; a link without counts, passed through or arrived, keeps them.
        extra.remove("url");
        extra.put("newInfoCnts", "4");
        message.setNotifyId(8);
        app.sendBroadcast(push);
        AppRun.await(() -> true);
        assertEquals("New comment", shadowOf(shadowOf(manager).getNotification(8)).getContentTitle().toString());
        assertEquals(4, CloudSettings.getNewInfoCount(app));
        // A message holding only the link is sent both as passed through and as arrived; neither
        // carries counts, so the stored 4 must stay.
        Map<String, String> link = new HashMap<>();
        link.put("url", "imiui://www.miui.com/onlooker/notification");
        message.setExtra(link);
        app.sendBroadcast(push);
        app.sendBroadcast(new Intent(push).setAction(PushMessageReceiver.ACTION_MESSAGE_ARRIVED));
        AppRun.await(() -> true);
        assertEquals(4, CloudSettings.getNewInfoCount(app));
    }
}
