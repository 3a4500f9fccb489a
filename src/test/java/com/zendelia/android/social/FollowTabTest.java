package com.zendelia.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.follow.ui.FollowFragment;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;
import com.zendelia.android.biz.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserManager;

/** Jobs F1, F5–F7: the follow tab and the user search behind its toolbar. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    @Test
    public void f1_followTabAsksForLoginThenShowsTheFollowedUsersVideos() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch();
        FollowFragment follow = SocialRun.tapTab(main, 2, FollowFragment.class);
        assertTrue(SocialRun.await(() -> follow.getView() != null
                && follow.getView().findViewById(R.id.action_btn) != null
                && follow.getView().findViewById(R.id.action_btn).isShown()));
        follow.getView().findViewById(R.id.action_btn).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), SocialRun.nextStarted(main).getComponent().getClassName());

        // Tao follows Lin and Mei: their four videos, newest first.
        UserManager.getInstance().logout();
        SocialRun.login("13800000003");
        MainActivity again = (MainActivity) AppRun.launch();
        FollowFragment followed = SocialRun.tapTab(again, 2, FollowFragment.class);
        assertTrue(SocialRun.await(() -> FollowFragment.getAdapter(followed) != null
                && FollowFragment.getAdapter(followed).getData().size() == 4));
        assertEquals("New steps, slow motion", FollowFragment.getAdapter(followed).getData().get(0).getDesc());
    }
}
