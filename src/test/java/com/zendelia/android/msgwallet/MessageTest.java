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
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.message.ui.MessagePagerActivity;
import com.zendelia.android.biz.message.ui.NoticeFragment;
import com.zendelia.android.helper.push.MiMessageReceiver;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CloudSettings;

/** Jobs A16 (messages), A17 (push) and S6 (badges), from the app's start against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
    }

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    private static TextView homeBadge(MainActivity main) {
        return (TextView) main.getToolBar().mTitleLeftButton.getChildAt(1);
    }

    private String resolved(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void s6_startUpProfileShowsTheMessageBadge() throws Exception {
        // A new account has the welcome notices unread.
        MainActivity main = MsgRun.loginAndLaunch();
        TextView badge = homeBadge(main);
        assertTrue(MsgRun.await(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals(String.valueOf(CloudSettings.getNewInfoCount(main)), badge.getText().toString());
    }

    @Test
    public void a16_messagesOpenOnTheUnreadNoticesAndTheBadgeClears() throws Exception {
        MainActivity main = MsgRun.loginAndLaunch();
        assertTrue(MsgRun.await(() -> homeBadge(main).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.title_left_layout).performClick();
        MessagePagerActivity messages = MsgRun.follow(main);
        NoticeFragment notices = null;
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            notices = f instanceof NoticeFragment ? (NoticeFragment) f : notices;
        }
        NoticeFragment shown = notices;
        assertTrue(MsgRun.await(() -> !NoticeFragment.getAdapter(shown).getData().isEmpty()));
        messages.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, homeBadge(main).getVisibility());
    }

    @Test
    public void a17_pushShowsTheNotificationAndItsTapOpensTheRoute() throws Exception {
        MainActivity main = MsgRun.loginAndLaunch();
        MiPushMessage message = new MiPushMessage();
        message.setTitle("New comment");
        message.setDescription("Mei commented on your video");
        message.setNotifyId(7);
        message.setContent("imiui://www.miui.com/onlooker/notification");
        Map<String, String> extra = new HashMap<>();
        extra.put("url", "imiui://www.miui.com/onlooker/notification");
        extra.put("newCommentCnts", "2");
        extra.put("newInfoCnts", "1");
        extra.put("newBeLikeCnts", "3");
        message.setExtra(extra);
        Intent push = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        push.putExtra(MiPushMessage.KEY_MESSAGE, message);
        app.sendBroadcast(push);
        MsgRun.await(() -> true);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("New comment", shadowOf(shown).getContentTitle().toString());
        assertEquals(1, CloudSettings.getNewInfoCount(app));
        assertEquals(MessagePagerActivity.class.getName(),
                resolved(shadowOf(shown.contentIntent).getSavedIntent()));

        app.sendBroadcast(new Intent(push).putExtra(PushMessageReceiver.EXTRA_CLICKED, true));
        MsgRun.await(() -> true);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagePagerActivity.class.getName(),
                resolved(opened));
        assertFalse(main.isFinishing());
    }
}
