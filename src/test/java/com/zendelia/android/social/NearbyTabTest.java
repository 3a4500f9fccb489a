/*
 * Tests the nearby tab under the location permission: granted, denied with a retry, and with a
 * simulated GPS fix. The deny helper answers the latest permission request as refused through the
 * activity shadow, so the app's denial handling runs. The fix test feeds the location manager
 * shadow until the app saves a latitude, then checks the feed's order and the place page a video's
 * location line opens.
 */
package com.zendelia.android.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.view.EmptyView;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.LocationListVideoActivity;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.UserManager;

/** Jobs F2–F4: the nearby tab, the location fix it sorts by, and the videos at a place. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void f2_nearbyTabWithLocationShowsTheVideosThatHaveAPlace() throws Exception {
        // The permission is granted before launch, so the tab loads without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.login("13800000001");
        MainActivity main = (MainActivity) AppRun.launch();
        NearbyFragment nearby = SocialRun.tapTab(main, 1, NearbyFragment.class);
        // Six videos with a place are expected.
        assertTrue(AppRun.await(() -> NearbyFragment.getAdapter(nearby) != null
                && NearbyFragment.getAdapter(nearby).getData().size() == 6));
    }

    @Test
    public void f2_deniedLocationShowsTheEmptyViewWhoseRetryAsksAgainAndLoads() throws Exception {
        AppRun.login("13800000001");
        MainActivity main = (MainActivity) AppRun.launch();
        // The launch itself requests permissions; denying them brings up a settings dialog, which
        // the next line cancels.
        deny(main);
        SocialRun.clickInDialog(main.getString(R.string.cancel_setting));
        NearbyFragment nearby = SocialRun.tapTab(main, 1, NearbyFragment.class);
        // Opening the tab asks again, this time only for coarse location.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, deny(main));
        assertTrue(AppRun.await(() -> SocialRun.find(nearby.getView(), EmptyView.class) != null));
        EmptyView empty = SocialRun.find(nearby.getView(), EmptyView.class);
        assertTrue(SocialRun.shows(empty, main.getString(R.string.nearby_no_location_permission_text)));

        // The empty view's retry button asks for permission again and reloads.
        empty.button.performClick();
        assertTrue(AppRun.await(() -> NearbyFragment.getAdapter(nearby).getData().size() == 6));
        // The retry leaves a fresh permission request as the next started activity.
        assertEquals(PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * The action under which the platform starts its permission request; the activity shadow
     * records it as a started activity.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The person denies the permission dialog the page raised last; the system hands the answer back. */
    private static String[] deny(Activity page) {
        // Needs a pending request: it consumes the next started intent and fails unless that
        // intent is a permission request.
        Intent dialog = shadowOf(page).getNextStartedActivity();
        assertEquals(PERMISSIONS, dialog.getAction());
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One result per requested name, all denied.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // The answer goes back as the system's reply to the request, with the same names and
        // matching results.
        shadowOf(page).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    @Test
    public void f3_f4_theFixLeadsTheNearbyFeedAndThePlaceLineListsTheVideosAround() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Phone state is granted too, next to coarse location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The device's GPS stands at Ditan Park; the AMap client reads it as the app starts.
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.939);
        fix.setLongitude(116.417);
        AppRun.login("13800000001");
        MainActivity main = (MainActivity) AppRun.launch();
        // Each poll re-stamps the fix with the current wall and elapsed times and posts it again,
        // until the saved latitude is nonzero.
        assertTrue(AppRun.await(() -> {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(fix);
            // 0 is the default returned while no latitude has been saved.
            return PreferenceManager.getDefaultSharedPreferences(app).getFloat("location_latitude", 0) != 0;
        }));
        // AMap gives the fix in its own (shifted) coordinates.
        assertEquals(39.94, PreferenceManager.getDefaultSharedPreferences(app).getFloat("location_latitude", 0), 0.01);

        NearbyFragment nearby = SocialRun.tapTab(main, 1, NearbyFragment.class);
        // The feed lists six videos sorted from this fix.
        assertTrue(AppRun.await(() -> NearbyFragment.getAdapter(nearby).getData().size() == 6));
        // Item 0 is the one nearest the fix.
        assertEquals("Morning dance in the park", ((Video) NearbyFragment.getAdapter(nearby).getData().get(0)).getDesc());

        // A plain tap on row 0 opens its video page.
        SocialRun.tapRow(nearby.recyclerView, 0, false);
        VideoPlayActivity page = AppRun.follow(main);
        // The location line appears only once the video, with its place, has loaded.
        assertTrue(AppRun.await(() -> page.findViewById(R.id.layout_location).isShown()));
        page.findViewById(R.id.layout_location).performClick();
        LocationListVideoActivity place = AppRun.follow(page);
        // Ditan Park and the two Wangfujing videos lie within the place's radius.
        assertTrue(AppRun.await(() -> LocationListVideoActivity.getAdapter(place).getData().size() == 3));
        // The toolbar title is the place name followed by the nearby suffix string.
        assertEquals("Ditan Park" + place.getString(R.string.nearby_simple_text), place.getToolBar().mTitleContent.getText().toString());
    }
}
