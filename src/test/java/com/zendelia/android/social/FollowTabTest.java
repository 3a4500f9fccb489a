/*
 * Drives the main screen's tab at index 2, which holds the follow feed. Logged out, the tab shows
 * an action button that opens the login screen; after logging in as a different account, the tab
 * lists that account's followed users' videos. The toolbar button on that tab opens the search
 * page, where following the first recommended user is checked both in the adapter and by asking
 * the server for a new recommendation list.
 */
package com.zendelia.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.follow.ui.FollowFragment;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;
import com.zendelia.android.biz.login.service.UserApiService;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.search.ui.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RetrofitFactory;
import unnamed.UserListAdapter;
import unnamed.UserManager;

/** Jobs F1, F5–F7: the follow tab and the user search behind its toolbar. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void f1_followTabAsksForLoginThenShowsTheFollowedUsersVideos() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch();
        // Index 2 is the follow tab; tapTab returns its fragment cast to the given class.
        FollowFragment follow = SocialRun.tapTab(main, 2, FollowFragment.class);
        // The fragment's view and button are built asynchronously, so the wait checks that each
        // exists before asking whether it is shown.
        assertTrue(AppRun.await(() -> follow.getView() != null
                && follow.getView().findViewById(R.id.action_btn) != null
                && follow.getView().findViewById(R.id.action_btn).isShown()));
        follow.getView().findViewById(R.id.action_btn).performClick();
        // Only the started intent is inspected; the login screen itself is never launched.
        assertEquals(LoginRegisterActivity.class.getName(), SocialRun.nextStarted(main).getComponent().getClassName());

        // Tao follows Lin and Mei: their four videos, newest first.
        UserManager.getInstance().logout();
        AppRun.login("13800000003");
        MainActivity again = (MainActivity) AppRun.launch();
        FollowFragment followed = SocialRun.tapTab(again, 2, FollowFragment.class);
        // Exactly four videos are expected from the two users this account follows.
        assertTrue(AppRun.await(() -> FollowFragment.getAdapter(followed) != null
                && FollowFragment.getAdapter(followed).getData().size() == 4));
        // Item 0 must be the newest of the four.
        assertEquals("New steps, slow motion", FollowFragment.getAdapter(followed).getData().get(0).getDesc());
    }

    @Test
    public void f5_f7_recommendedUsersFromTheToolbarAndFollowFromTheList() throws Exception {
        AppRun.login("13800000001");
        MainActivity main = (MainActivity) AppRun.launch();
        SocialRun.tapTab(main, 2, FollowFragment.class);
        main.findViewById(R.id.title_right_right_layout).performClick();
        // follow returns the activity that main started last, here the search page.
        SearchActivity search = AppRun.follow(main);
        UserListAdapter adapter = SearchActivity.getFriendsAdapter(search);
        // The recommended list is expected to hold exactly three users.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 3));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The first user's id is kept so the server check below can look for it.
        String first = adapter.getData().get(0).getUserid();
        // Adapter position getHeaderLayoutCount() is the first data row, after any header views;
        // its holder exists only once the RecyclerView has laid it out.
        AppRun.await(() -> list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()) != null);
        SocialRun.tap(list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.follow_btn), false);
        // The adapter's own item must flip to followed, showing the tap updated local data.
        assertTrue(AppRun.await(() -> adapter.getData().get(0).isFollow()));
        // The server now counts the user among those followed: the next recommendation leaves them out.
        assertTrue(AppRun.await(() -> SocialRun.call(() -> RetrofitFactory.createService(UserApiService.class)
                .getRecommendList(5).execute().body().getData().list.stream().noneMatch(u -> u.getUserid().equals(first)))));
    }
}
