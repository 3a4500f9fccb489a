package com.zendelia.android.social;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zendelia.android.AppRun;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserManager;

/** Job F2: the nearby tab. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {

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
    public void f2_nearbyTabWithLocationShowsTheVideosThatHaveAPlace() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SocialRun.login("13800000001");
        MainActivity main = (MainActivity) AppRun.launch();
        NearbyFragment nearby = SocialRun.tapTab(main, 1, NearbyFragment.class);
        assertTrue(SocialRun.await(() -> NearbyFragment.getAdapter(nearby) != null
                && NearbyFragment.getAdapter(nearby).getData().size() == 6));
    }
}
