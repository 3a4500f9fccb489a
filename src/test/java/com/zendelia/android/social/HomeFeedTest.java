/*
 * Checks the home tab's grid feed: paging in 20s with a refresh back to the first page, the banner
 * in the grid's header opening its video, and a long-press action that removes a recommendation.
 * The backend rule seeds data, and h1 adds extra videos before launch. The last part of h3 moves
 * to the nearby tab and shrinks its list between the long press and the button tap, checking that
 * the stale action leaves that list as it was.
 */
package com.zendelia.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;
import java.util.ArrayList;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.NumberFormatUtils;
import unnamed.VideoHomeAdapter;

/** Jobs H1–H3: the home tab's hot feed, its banner and reducing a recommendation. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void h1_homeTabShowsTheHotFeedLoadsMoreAndRefreshes() throws Exception {
        // Adding 24 videos before launch makes the feed total 30 (per the later check), so it
        // spans two pages: 20, then 10.
        for (int i = 0; i < 24; i++) {
            AppRun.backend.state().addOnlineVideo("13800000002", "new " + i);
        }
        MainActivity main = (MainActivity) AppRun.launch();
        HomePageFragment home = MainActivity.getHomePageFragment(main);
        // At least 20 rows mean the first page has arrived.
        assertTrue(AppRun.await(() -> HomePageFragment.getAdapter(home) != null
                && HomePageFragment.getAdapter(home).getData().size() >= 20));
        VideoHomeAdapter adapter = HomePageFragment.getAdapter(home);
        // The newest uploads come first, so item 0 is one of the videos just added.
        assertTrue(adapter.getData().get(0).getDesc().startsWith("new "));
        // A cell shows its video's like count.
        assertEquals(NumberFormatUtils.formatCount(adapter.getData().get(0).getLikeCount()), ((TextView) home.mRecyclerView
                .getLayoutManager().findViewByPosition(1).findViewById(R.id.num_txt)).getText().toString());

        // A page holds 20: the rest come as the end of the grid shows, the oldest last.
        home.mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // 20 from the first page plus the remaining 10 makes 30.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 30));
        assertEquals("Noodles at the night market", adapter.getData().get(29).getDesc());

        // A pull starts again from the first page.
        home.swipeRefreshLayout.setRefreshing(true);
        assertTrue(AppRun.await(() -> adapter.getData().size() == 20
                && !SwipeToLoadLayout.Status.isRefreshing(home.swipeRefreshLayout.status)));
    }

    @Test
    public void h2_aTapOnTheBannerOpensItsVideo() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch();
        HomePageFragment home = MainActivity.getHomePageFragment(main);
        // The banner shows once its list is back (the grid's header, hidden till then).
        assertTrue(AppRun.await(() -> HomePageFragment.getAdapter(home) != null
                && HomePageFragment.getAdapter(home).getHeaderLayout().findViewById(R.id.content_img).isShown()));
        HomePageFragment.getAdapter(home).getHeaderLayout().findViewById(R.id.content_img).performClick();
        Intent route = SocialRun.nextStarted(main);
        // The banner starts a route intent whose URI carries the video id in its videoId query
        // parameter.
        String id = route.getData().getQueryParameter("videoId");
        // The started intent is launched by hand, since the test framework only records starts.
        VideoPlayActivity page = SocialRun.start(main, route);
        // The page must load the video with the banner's id, including its user info.
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page) != null
                && id.equals(VideoPlayActivity.getVideo(page).getVideoId())
                && VideoPlayActivity.getVideo(page).getUserInfo() != null));
    }

    @Test
    public void h3_longPressReducesTheRecommendation() throws Exception {
        // Location is granted up front so the nearby tab later in this test can load without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.login("13800000001");
        MainActivity main = (MainActivity) AppRun.launch();
        HomePageFragment home = MainActivity.getHomePageFragment(main);
        // Logged in, the home feed holds six videos.
        assertTrue(AppRun.await(() -> HomePageFragment.getAdapter(home) != null
                && HomePageFragment.getAdapter(home).getData().size() == 6));
        VideoHomeAdapter adapter = HomePageFragment.getAdapter(home);
        // Row 2 is long-pressed; the action sheet comes up in a dialog.
        SocialRun.tapRow(home.mRecyclerView, 2, true);
        BottomActionView actions = SocialRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), BottomActionView.class);
        // The sheet's first button removes the recommendation.
        actions.firstButton.performClick();
        assertTrue(AppRun.await(() -> adapter.getData().size() == 5));
        // The removed video's description must not appear anywhere in what remains.
        for (Video v : adapter.getData()) {
            assertNotEquals("New steps, slow motion", v.getDesc());
        }

        // In the nearby feed, a list that shrank after the long press keeps the page and its list.
        NearbyFragment nearby = SocialRun.tapTab(main, 1, NearbyFragment.class);
        assertTrue(AppRun.await(() -> NearbyFragment.getAdapter(nearby) != null
                && NearbyFragment.getAdapter(nearby).getData().size() > 3));
        // The long press is on row 3, then the list is cut to its first three items, so the
        // pressed position lies past the end.
        SocialRun.tapRow(nearby.recyclerView, 3, true);
        NearbyFragment.getAdapter(nearby).setNewData(new ArrayList<>(NearbyFragment.getAdapter(nearby).getData().subList(0, 3)));
        SocialRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), BottomActionView.class).firstButton.performClick();
        // Waiting on a condition that is already true still gives pending work a turn before the
        // size check.
        AppRun.await(() -> true);
        // The list must keep exactly the three items it was cut to.
        assertEquals(3, NearbyFragment.getAdapter(nearby).getData().size());
    }
}
