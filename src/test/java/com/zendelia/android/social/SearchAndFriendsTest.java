/*
 * Covers the add-friends page reached from the follow tab's toolbar: user search with its saved
 * history, finding friends from the contacts, and invitations through messaging apps. openSearch
 * gives each test that page; found checks a search result. qqLogin signs in a user without a phone
 * number by running the login presenter with a store registered on the event bus, then
 * unregistering it.
 */
package com.zendelia.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.ArrayMap;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.view.InvitationView;
import com.zendelia.android.biz.follow.ui.FollowFragment;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.personal.ui.BindPhoneNumActivity;
import com.zendelia.android.biz.search.ui.AddFriendsActivity;
import com.zendelia.android.biz.search.ui.SearchActivity;
import com.zendelia.android.biz.search.ui.SearchUserActivity;
import com.zendelia.android.wxapi.QQShareActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.EventBus;
import unnamed.HttpClients;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.SharedPrefsUtils;
import unnamed.UserManager;

/** Jobs F6, F8, F9: user search with history, friends from the contacts, invitations; from the follow tab's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFriendsTest {

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    /** The add-friends page, from the follow tab's toolbar. */
    private static SearchActivity openSearch() throws Exception {
        // Launch, switch to tab 2, then tap the toolbar button: the page returned is the activity
        // that last call started.
        MainActivity main = (MainActivity) AppRun.launch();
        SocialRun.tapTab(main, 2, FollowFragment.class);
        main.findViewById(R.id.title_right_right_layout).performClick();
        return AppRun.follow(main);
    }

    private static boolean found(SearchUserActivity page, String nickname) {
        List<User> users = SearchUserActivity.getUserAdapter(page).getData();
        // True only for a single result whose nickname matches exactly; equals makes the match
        // case-sensitive.
        return users.size() == 1 && nickname.equals(users.get(0).getNickname());
    }

    @Test
    public void f6_searchFindsUsersAndKeepsTheTermToSearchAgain() throws Exception {
        AppRun.login("13800000001");
        SearchActivity search = openSearch();
        search.findViewById(R.id.search_bar).performClick();
        SearchUserActivity first = AppRun.follow(search);
        // Typing searches after a pause; the search key searches again and keeps the term.
        first.mSearchView.mSearchEdittext.setText("mei");
        assertTrue(AppRun.await(() -> found(first, "Mei")));
        // The keyboard's search action searches again and stores the term in the history.
        first.mSearchView.mSearchEdittext.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the HTTP client's dispatcher has no running calls, so the search has ended
        // before the page is reopened.
        assertTrue(AppRun.await(() -> HttpClients.getHttpClient().dispatcher().runningCallsCount() == 0));
        AppRun.await(() -> true);

        search.findViewById(R.id.search_bar).performClick();
        SearchUserActivity again = AppRun.follow(search);
        // Reopened, the page shows the history list instead of results.
        assertTrue(again.mListView.isShown());
        // Tapping the saved term runs the search again.
        shadowOf(again.mListView).clickFirstItemContainingText("mei");
        assertTrue(AppRun.await(() -> found(again, "Mei")));

        // History an older version kept as a set moves to the new key, even on a visit without a search.
        again.getSharedPreferences(SharedPrefsUtils.searchFileName, 0).edit()
                .putStringSet(SharedPrefsUtils.searchRecordKey, Collections.singleton("lee")).commit();
        search.findViewById(R.id.search_bar).performClick();
        // Opening and finishing the page once is enough for the move to happen.
        AppRun.follow(search).finish();
        search.findViewById(R.id.search_bar).performClick();
        SearchUserActivity later = AppRun.follow(search);
        // The old entry is now first in the history list.
        assertEquals("lee", later.mListView.getAdapter().getItem(0));
    }

    @Test
    public void f8_contactsUploadListsFriendsAndAUserWithoutPhoneIsAskedToBindOne() throws Exception {
        AppRun.login("13800000001");
        SearchActivity search = openSearch();
        search.findViewById(R.id.invitation_phone).performClick();
        // The first time, a popup explains the upload; its box skips it from then on.
        PopupWindow popup = InvitationView.getPopupWindow(search.findViewById(R.id.invitation_layout));
        assertTrue(popup.isShowing());
        ((CheckBox) popup.getContentView().findViewById(R.id.checkbox)).setChecked(true);
        popup.getContentView().findViewById(R.id.btn_start).performClick();
        AddFriendsActivity friends = AppRun.follow(search);
        // The replacement can't read the encrypted phone book: after the upload it lists the others with a phone.
        assertTrue(AppRun.await(() -> AddFriendsActivity.getFriendsAdapter(friends).getData().size() == 4));

        UserManager.getInstance().logout();
        // Signs in again as a user without a phone number.
        qqLogin("qq-user-1");
        SearchActivity later = openSearch();
        later.findViewById(R.id.invitation_phone).performClick();
        AddFriendsActivity unbound = AppRun.follow(later);
        // Without a phone, the page shows a bind button instead of a friends list.
        assertTrue(AppRun.await(() -> unbound.findViewById(R.id.btn_bind).isShown()));
        unbound.findViewById(R.id.btn_bind).performClick();
        // The bind button only starts the bind-phone screen; its intent is checked, not launched.
        assertEquals(BindPhoneNumActivity.class.getName(), SocialRun.nextStarted(unbound).getComponent().getClassName());
    }

    @Test
    public void f9_inviteThroughWeChatOrQQ() throws Exception {
        AppRun.login("13800000001");
        SearchActivity search = openSearch();
        search.findViewById(R.id.invitation_wechat).performClick();
        // With neither app installed, the invitation only shows the not-available toast.
        assertEquals(search.getString(R.string.wechat_not_available), ShadowToast.getTextOfLatestToast());

        // With QQ and WeChat on the phone the invitation goes to each and comes back as sent.
        VideoPageTest.install("com.tencent.mobileqq", "com.tencent.mm");
        search.findViewById(R.id.invitation_qq).performClick();
        Intent share = SocialRun.nextStarted(search);
        assertEquals("share_qq", share.getAction());
        // The shared link names this app's package.
        assertTrue(share.getStringExtra("url").contains("pkgname=com.zendelia.android"));
        QQShareActivity page = SocialRun.start(search, share);
        // The share page finishes on its own and reports success through its result extra; 0 is
        // the default when the extra is missing.
        assertTrue(AppRun.await(page::isFinishing));
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("share_success", 0));
        search.findViewById(R.id.invitation_wechat).performClick();
        // awaitStarted waits for the start, which need not happen during the click, then launches
        // it so the success toast appears.
        SocialRun.start(search, SocialRun.awaitStarted(search));
        assertEquals(search.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in as the QQ SDK's answer would have it: a user with no phone. */
    private static void qqLogin(String openid) {
        EventBus bus = EventBus.getInstance();
        LoginStore store = new LoginStore();
        // The watcher and store are registered on the bus so the presenter's login events are
        // handled and the user is saved.
        Object owner = new SocialRun.LoginWatcher();
        bus.register(owner, store);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("access_token", "qq-token");
        params.put("openid", openid);
        params.put("type", "1");
        // The parameters mimic the answer a messaging app's SDK would return after sign-in.
        new LoginPresenter(bus).login(params);
        assertTrue(AppRun.waitFor(() -> UserManager.getInstance().isLoggedIn()));
        // Unregistering leaves no handler on the bus for later logins.
        bus.unregister(owner, store);
    }
}
