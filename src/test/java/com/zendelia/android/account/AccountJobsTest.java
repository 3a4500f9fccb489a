/*
 * Drives the app under Robolectric against an in-process backend, covering the personal tab, its
 * rows and the screens they open, plus a few screens built straight from an intent. Most tests log
 * a phone number in with AppRun.login, may set profile fields through PersonalPresenter with edit,
 * then start MainActivity and select the last tab with ownTab. A tapped row's screen is started by
 * open, which clicks and lets AppRun.follow build whatever activity the click asked for.
 * Activities are built one by one, so results are handed back by hand with receiveResult. Server
 * answers arrive asynchronously, so each check is wrapped in AppRun.await or AppRun.waitFor until
 * its condition holds.
 */
package com.zendelia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;
import com.zendelia.android.biz.login.ui.ForgetPasswordActivity;
import com.zendelia.android.biz.personal.ui.CropperActivity;
import com.zendelia.android.biz.personal.ui.FeedBackActivity;
import com.zendelia.android.biz.personal.ui.NewMessageActivity;
import com.zendelia.android.biz.personal.ui.PersonalFragment;
import com.zendelia.android.biz.personal.ui.UnBindActivity;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.base.view.wheelview.CustomDatePickView;
import com.zendelia.android.base.view.wheelview.WheelView;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.personal.ui.RegionActivity;
import com.zendelia.android.biz.personal.model.FansTag;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.EventBus;
import unnamed.FollowPresenter;
import unnamed.LoadingDialog;
import unnamed.PersonalPresenter;
import unnamed.SharedPrefsUtils;
import unnamed.UserManager;

/**
 * Account jobs from the app's start (the own tab, its rows and the screens they open), and screens started by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Sends a single profile change through changeUserInfo with request code 0; the tests use type
     * "1" for the nickname, "2" for sex and "5" (inline in a12) for the signature. The answer
     * comes back later and replaces the user model, so callers wait for it before the next edit.
     */
    private static void edit(String type, String value) {
        ArrayMap<String, String> edit = new ArrayMap<>();
        edit.put("type", type);
        edit.put("value", value);
        new PersonalPresenter(EventBus.getInstance()).changeUserInfo(0, edit);
    }

    /** Starts the app and opens the own tab (the last one). */
    private static MainActivity ownTab() throws Exception {
        // AppRun.launch returns a plain Activity; the cast holds because the app's start lands on
        // MainActivity.
        MainActivity main = (MainActivity) AppRun.launch();
        Thread.sleep(310); // the tab bar drops taps less than 300 ms apart
        ViewGroup row = main.findViewById(R.id.tab_choose_root_layout);
        // Position 4 is the rightmost bottom item; MainScreenTest shows that the same position
        // brings up PersonalFragment.
        row.getChildAt(4).findViewById(R.id.item_root_view).performClick();
        // The condition is already true, so this call is kept only for what AppRun.await does
        // before it checks; the same call follows several open calls below.
        AppRun.await(() -> true);
        return main;
    }

    /** Taps a view and starts the activity it opens, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, View tapped) throws Exception {
        // The unchecked return means T is taken from the caller's assignment, so asking for the
        // wrong activity type fails with a ClassCastException at the call site, not here.
        tapped.performClick();
        return AppRun.follow(from);
    }

    /**
     * JUnit wraps every test in this rule; the tests seed and read the server's data through
     * AppRun.backend.state() rather than through this field.
     */
    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void a15_settingsClearCacheSwitchPushOpenAboutFeedbackAndSwitchTheApiHost() throws Exception {
        AppRun.login("13800000009"); // a staff account: the cloud settings allow it the API-host switch
        MainActivity main = ownTab();
        // Settings must not open before the cloud settings are fetched and stored, because the
        // API-host switch checked just below depends on them.
        assertTrue(AppRun.await(() -> "change_network".equals(
                SharedPrefsUtils.getString2(main, "cloud_setting_pref", "change_network", ""))));
        Activity settings = open(main, main.findViewById(R.id.layout_setting));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.switch_api_host).getVisibility());
        // A file placed in the cache directory gives the clear-cache row something observable to
        // delete.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        assertTrue(junk.createNewFile());
        settings.findViewById(R.id.layout_clear_cache).performClick();
        assertFalse(junk.exists());
        assertEquals(settings.getString(R.string.clear_cache_success_text), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.new_message_switch).performClick();
        // The default passed here is true, so the check fails both when the switch stays on and
        // when nothing is written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("message_switch", true));

        Activity about = open(settings, settings.findViewById(R.id.layout_about));
        about.findViewById(R.id.agreement_text).performClick();
        // The agreement link does not render a page itself; it starts another activity and passes
        // the page address as the "url" extra.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("http://share.app.example/agreement.html", web.getStringExtra("url"));

        // Feedback offers the QQ group, which opens in QQ.
        settings.findViewById(R.id.layout_feedback).performClick();
        // btn_right is the dialog's confirming button; the started intent is then judged only by
        // its data scheme.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("mqqopensdkapi", shadowOf(settings).getNextStartedActivity().getData().getScheme());

        // Another API host is saved for the next start, and the session on this one ends.
        settings.findViewById(R.id.switch_api_host).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.http).performClick();
        // The default of 0 makes a missing write fail; choosing the "http" entry stores sequence
        // 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(settings).getInt("switch_url_sequence", 0));
        assertTrue(AppRun.await(() -> !UserManager.getInstance().isLoggedIn()));
    }

    @Test
    public void a5_a7_ownTabShowsTheProfileAndTheSignatureIsEdited() throws Exception {
        AppRun.login("13700000002");
        edit("1", "Nova");
        // The nickname answer must be in before the sex edit is sent, since each answer carries
        // the whole user (see a7).
        assertTrue(AppRun.waitFor(() -> "Nova".equals(UserManager.getInstance().getUser().getNickname())));
        edit("2", "1");
        MainActivity main = ownTab();
        assertTrue(AppRun.await(() -> "Nova".equals(((TextView) main.findViewById(R.id.nickname)).getText().toString())));

        // layout_user_info opens the signature editor, whose field is change_autograph.
        Activity change = open(main, main.findViewById(R.id.layout_user_info));
        AppRun.await(() -> true);
        ((EditText) change.findViewById(R.id.change_autograph)).setText("hello there");
        change.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(AppRun.waitFor(change::isFinishing));
        // The signature editor finishes with result code 7, the same code RegionActivity returns
        // in a8_cityWithoutDistrictsIsSavedAtOnce.
        assertEquals(7, shadowOf(change).getResultCode());
        assertEquals("hello there", UserManager.getInstance().getUser().getUsertext());
    }

    @Test
    public void a13_a11_followListOpensTheUserPageWhereTheFollowIsUndone() throws Exception {
        // login returns the account's user id, which is needed later to follow this account from
        // another one.
        String idol = AppRun.login("13700000003");
        edit("1", "Idol");
        assertTrue(AppRun.waitFor(() -> "Idol".equals(UserManager.getInstance().getUser().getNickname())));
        // Logging out before the second login makes the follow below come from the fan, not from
        // the idol.
        UserManager.getInstance().logout();
        AppRun.login("13700000004");
        edit("1", "Fan");
        new FollowPresenter(EventBus.getInstance()).followByType(0, idol, 1);
        assertTrue(AppRun.waitFor(() -> UserManager.getInstance().getUser() != null));
        // Nothing observable marks the follow as stored before the list loads, so a fixed pause
        // gives the request time; a14 does the same after its like.
        Thread.sleep(300);
        MainActivity main = ownTab();

        Activity follows = open(main, main.findViewById(R.id.layout_my_follow));
        RecyclerView list = follows.findViewById(R.id.recycle_view_follow);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Exactly one row: the single account followed above.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 1));

        // BaseQuickAdapter counts header views in its positions, so the first data row sits at the
        // header count, not at 0.
        AppRun.tapRow(list, adapter.getHeaderLayoutCount());
        Intent next = shadowOf(follows).getNextStartedActivity();
        assertNotNull(next);
        // The test does not name the user page's class; it is loaded by the name in the started
        // intent and built with that intent so the page gets its extras.
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        assertTrue(AppRun.await(() -> page.findViewById(R.id.follow_btn) != null));
        page.findViewById(R.id.follow_btn).performClick();
        // The follow button on an already followed user undoes the follow, which leaves the
        // server's follow list of the current user empty.
        assertTrue(AppRun.await(() -> AppRun.backend.state().follows(UserManager.getUserId()).isEmpty()));
    }

    @Test
    public void a14_myVideosAndLikedVideosAreListed() throws Exception {
        AppRun.login("13700000005");
        // The new video is owned by the logged-in account and is online at once; its returned id
        // is then liked with actionByType.
        String video = AppRun.backend.state().addOnlineVideo("13700000005", "mine");
        new FollowPresenter(EventBus.getInstance()).actionByType(0, video, 1);
        Thread.sleep(300);
        MainActivity main = ownTab();
        Activity mine = open(main, main.findViewById(R.id.layout_my_video));
        RecyclerView list = mine.findViewById(R.id.my_video_list_recycleview);
        assertTrue(AppRun.await(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1));

        // The liked list is opened from the main screen again, not from the first list, and shares
        // the same RecyclerView id.
        Activity liked = open(main, main.findViewById(R.id.layout_my_like_video));
        RecyclerView likedList = liked.findViewById(R.id.my_video_list_recycleview);
        assertTrue(AppRun.await(() -> ((BaseQuickAdapter) likedList.getAdapter()).getData().size() == 1));
    }

    @Test
    public void a3_firstLoginCompletesTheProfile() throws Exception {
        // A fresh account has no profile yet, so starting the app first sends it to
        // CompleteInfoActivity.
        AppRun.login("13700000006");
        Activity main = AppRun.launch();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        info.findViewById(R.id.submit).performClick();
        // Submitting with an empty nickname is refused with a toast and the screen stays open.
        assertEquals(info.getString(R.string.string_utils_input_nickname), ShadowToast.getTextOfLatestToast());

        ((EditText) info.findViewById(R.id.nickname)).setText("Nova");
        info.findViewById(R.id.birthday).performClick();
        // The birthday picker is a PopupWindow held in a private field; reflection reaches its
        // content view so complete_btn can accept the picker's preset date.
        Field popup = CompleteInfoActivity.class.getDeclaredField("birthdayDialog");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(info)).getContentView().findViewById(R.id.complete_btn).performClick();
        ((RadioButton) info.findViewById(R.id.male)).setChecked(true);
        info.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitFor(info::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("Nova", UserManager.getInstance().getUser().getNickname());
        // hasUserInfo turns true only once the profile fields have been submitted.
        assertTrue(UserManager.getInstance().hasUserInfo());
    }

    /** The loading dialog a sign-in attempt shows is gone again. */
    private static boolean noLoading() {
        // Scans every dialog shown so far; it returns true when no LoadingDialog is still up,
        // including when none was ever shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void a2_a10_thirdPartySignInThatIsRefusedLogsInAndBindsNothing() throws Exception {
        MainActivity main = ownTab();
        // While logged out, the fans row leads to the login screen instead of the fan list (a1
        // does the same).
        Activity login = open(main, main.findViewById(R.id.layout_my_fans));
        ((CheckBox) login.findViewById(R.id.agreement)).setChecked(true);
        for (int id : new int[] {R.id.qq, R.id.weibo, R.id.xiaomi}) {
            login.findViewById(id).performClick();
            // The assertion message is the button's resource name, so a failure tells which
            // provider left the loading dialog up.
            assertTrue(login.getResources().getResourceEntryName(id), AppRun.await(AccountJobsTest::noLoading));
            assertFalse(UserManager.getInstance().isLoggedIn());
        }

        AppRun.login("13700000007");
        MainActivity again = ownTab();
        // The avatar opens the user-info screen, which holds the third-party binding rows.
        Activity info = open(again, again.findViewById(R.id.photo));
        String unbound = info.getString(R.string.personal_no_bind_text);
        for (int id : new int[] {R.id.layout_qq, R.id.layout_weibo, R.id.layout_xiaomi}) {
            info.findViewById(id).performClick();
            assertTrue(info.getResources().getResourceEntryName(id), AppRun.await(AccountJobsTest::noLoading));
        }
        for (int id : new int[] {R.id.bind_qq, R.id.bind_weibo, R.id.bind_xiaomi}) {
            // After the refused attempts each binding label still reads the "not bound" text.
            assertEquals(unbound, ((TextView) info.findViewById(id)).getText().toString());
        }
    }

    /** Taps a bound row of the user-info screen and confirms the unbinding on the screen it opens. */
    private static void unbind(Activity info, int row) {
        info.findViewById(row).performClick();
        // The row starts its screen for a result; the recorded request keeps the intent needed to
        // hand the result back.
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        UnBindActivity unbind = Robolectric.buildActivity(UnBindActivity.class, next.intent).setup().get();
        // The title's right action does not unbind at once: it shows a bottom sheet whose first
        // button confirms.
        unbind.findViewById(R.id.title_right_right_layout).performClick();
        // sheetIn digs the BottomActionView out of the dialog window's view tree, since the sheet
        // is not reachable by id.
        sheetIn(UnBindActivity.getDialog(unbind).dialog.getWindow().getDecorView()).firstButton.performClick();
        assertTrue(AppRun.await(unbind::isFinishing));
        // The result goes back with the original intent so the user-info screen matches it to its
        // request and refreshes the labels.
        shadowOf(info).receiveResult(next.intent, shadowOf(unbind).getResultCode(), shadowOf(unbind).getResultIntent());
    }

    @Test
    public void a9_a10_phoneIsUnboundAnotherIsBoundWithItsCodeAndWeiboIsUnbound() throws Exception {
        AppRun.login("13800000005"); // seeded with QQ, Weibo and WeChat bound on the server
        MainActivity main = ownTab();
        Activity info = open(main, main.findViewById(R.id.photo));

        unbind(info, R.id.layout_phone);
        // Unbinding the phone clears the phone on the local user model, not just the label.
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone()));
        String phone = "13700000012";
        // With no phone bound, the same row now opens the binding screen instead of the unbinding
        // one.
        Activity bind = open(info, info.findViewById(R.id.layout_phone));
        ((EditText) bind.findViewById(R.id.phone_num)).setText(phone);
        bind.findViewById(R.id.send_again).performClick();
        // The code is read from the backend's record for this number, once the request has reached
        // it.
        assertTrue(AppRun.waitFor(() -> AppRun.backend.state().lastCode(phone) != null));
        ((EditText) bind.findViewById(R.id.verification_code)).setText(AppRun.backend.state().lastCode(phone));
        bind.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.waitFor(bind::isFinishing));
        // Handing the binding screen's result back is what makes the phone label update below.
        shadowOf(info).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(phone, ((TextView) info.findViewById(R.id.bind_phone)).getText().toString());
        unbind(info, R.id.layout_weibo);
        assertEquals(info.getString(R.string.personal_no_bind_text), ((TextView) info.findViewById(R.id.bind_weibo)).getText().toString());
        // Only the Weibo binding is removed; the QQ row still shows the bound text.
        assertEquals(info.getString(R.string.personal_binded_text), ((TextView) info.findViewById(R.id.bind_qq)).getText().toString());
    }

    @Test
    public void a18_passwordResetFeedbackAndMessageSwitchesStartByTheirIntents() throws Exception {
        String phone = "13700000008";
        AppRun.login(phone);
        // The account now exists on the server, but the reset runs while logged out, as it would
        // from the login screen.
        UserManager.getInstance().logout();
        Activity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.account_num)).setText(phone);
        // A click on the verification-code field asks the server to send a code to the typed
        // number.
        reset.findViewById(R.id.verification_code).performClick();
        // The answer is in once the screen says so; an answer still on its way would toast after the reset's.
        String sent = reset.getString(R.string.toast_virification_code_sended_text);
        assertTrue(AppRun.waitFor(() -> sent.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        ((EditText) reset.findViewById(R.id.verification_code)).setText(AppRun.backend.state().lastCode(phone));
        // A password of five characters is refused as a password, not as a phone number.
        ((EditText) reset.findViewById(R.id.password)).setText("abc12");
        reset.findViewById(R.id.to_resert_button).performClick();
        // Five characters are refused by the password rule; six ("abc123") pass below.
        assertEquals(reset.getString(R.string.string_utils_input_right_password), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.password)).setText("abc123");
        // A space typed after the phone does not keep the reset from finding the account.
        ((EditText) reset.findViewById(R.id.account_num)).setText(phone + " ");
        reset.findViewById(R.id.to_resert_button).performClick();
        String done = reset.getString(R.string.toast_change_password_success_text);
        // startsWith is used because the success toast may carry more text after the success
        // string.
        assertTrue(AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(done)));

        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Started by a bare intent with no extras, the feedback screen still shows its submit
        // button.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.submit_btn).getVisibility());

        Activity switches = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        // The switch block stays hidden until the do-not-disturb row is tapped, which reveals it.
        assertEquals(View.GONE, switches.findViewById(R.id.layout_switch).getVisibility());
        switches.findViewById(R.id.layout_not_disturb).performClick();
        assertEquals(View.VISIBLE, switches.findViewById(R.id.layout_switch).getVisibility());
    }

    @Test
    public void a7_nicknameSexAndBirthdayAreEditedFromTheUserInfoScreen() throws Exception {
        AppRun.login("13700000009");
        edit("1", "Nova");
        // One edit at a time: each answer carries the whole user, so a late first answer would undo the second.
        assertTrue(AppRun.waitFor(() -> "Nova".equals(UserManager.getInstance().getUser().getNickname())));
        edit("2", "1");
        assertTrue(AppRun.waitFor(() -> UserManager.getInstance().getUser().getSex() == 1));
        MainActivity main = ownTab();
        Activity info = open(main, main.findViewById(R.id.photo));

        Activity nickname = open(info, info.findViewById(R.id.layout_nickname));
        AppRun.await(() -> true);
        ((EditText) nickname.findViewById(R.id.change_nickname)).setText("Orion");
        nickname.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(AppRun.waitFor(nickname::isFinishing));
        // The nickname screen saves through the server and the local user model carries the new
        // name once it finishes.
        assertEquals("Orion", UserManager.getInstance().getUser().getNickname());

        Activity sex = open(info, info.findViewById(R.id.layout_sex));
        AppRun.await(() -> true);
        // Sex was set to 1 before, so picking female and reading back 0 proves the change was
        // stored.
        sex.findViewById(R.id.layout_female).performClick();
        sex.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(AppRun.waitFor(sex::isFinishing));
        assertEquals(0, UserManager.getInstance().getUser().getSex());

        Activity birthday = open(info, info.findViewById(R.id.layout_birthday));
        AppRun.await(() -> true);
        CustomDatePickView picker = birthday.findViewById(R.id.date_picker);
        // Day 30 of January becomes the last day of February when February is picked.
        picker.setData(1995, 1, 30);
        ((WheelView) picker.findViewById(R.id.wl_month)).setCurrentItem(1);
        // 1995 is not a leap year, so January 30 clamps to February 28; setData takes months from
        // 1 while the wheel index is 0-based, so index 1 is February.
        assertEquals("1995-02-28", picker.getDate());
        ((CustomDatePickView) birthday.findViewById(R.id.date_picker)).setData(1995, 6, 15);
        // The second setData replaces the clamped date, so the saved birthday is June 15.
        birthday.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(AppRun.waitFor(birthday::isFinishing));
        assertEquals("1995-06-15", UserManager.getInstance().getUser().getBirthday());
    }

    /**
     * Depth-first search in child order; it returns the first BottomActionView met, or null when
     * the tree holds none.
     */
    private static BottomActionView sheetIn(View view) {
        if (view instanceof BottomActionView) {
            return (BottomActionView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BottomActionView found = sheetIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void a6_backgroundFromTheAlbumIsCroppedAndUploaded() throws Exception {
        AppRun.login("13700000010");
        // A square 400 by 400 PNG stands for the album picture; the crop must make it 4:3.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The background row's album choice goes ahead only with storage permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = ownTab();
        main.findViewById(R.id.layout_background).performClick();
        PersonalFragment tab = null;
        // The loop keeps the last PersonalFragment in the manager's list; it stays null if none is
        // found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof PersonalFragment ? (PersonalFragment) f : tab;
        }
        // The second sheet button is the album choice, as the ACTION_PICK check below shows.
        sheetIn(PersonalFragment.getDialog(tab).dialog.getWindow().getDecorView()).secondButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries a file Uri of the picture written above, as a gallery would
        // return.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picked picture is forwarded to CropperActivity, started for a result from the main
        // screen.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop.intent).setup().get();
        // Giving the crop view a 1000 by 1000 layout gives the crop window real bounds to cut
        // from.
        cropper.mCropImageView.layout(0, 0, 1000, 1000);
        cropper.findViewById(R.id.sure).performClick();
        assertTrue(AppRun.await(cropper::isFinishing));
        // A background is framed 4:3 out of the square picture.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are decoded, which is all the ratio check needs.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(cropper).getResultIntent().getStringExtra("imagePath"), bounds);
        // A 400 by 300 result gives 1.333; the 0.02 tolerance absorbs rounding of the cut in
        // pixels.
        assertEquals(4f / 3f, bounds.outWidth / (float) bounds.outHeight, 0.02f);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The upload finishes when the user model gets a non-empty background.
        assertTrue(AppRun.await(() -> !TextUtils.isEmpty(UserManager.getInstance().getUser().getBackground())));
    }

    /** Lets the main looper's clock run, so delayed messages and layout passes happen. */
    private static void advance(long millis) {
        // Runs every main-looper task due within the given time, including those posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a row of a region list once it is laid out. */
    private static void tapRegionRow(Activity activity, int listId, int position) {
        // The first pass lets the list lay out after the previous tap; after scrolling a second
        // pass is needed, or findViewHolderForAdapterPosition returns null for a row not yet
        // bound.
        advance(100);
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        advance(100);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.layout_location_item).performClick();
    }

    @Test
    public void a1_phoneLoginWithSmsCode() throws Exception {
        String phone = "13900000001";
        // No login here: the fans row opens the login screen for a logged-out user.
        MainActivity main = ownTab();
        Activity activity = open(main, main.findViewById(R.id.layout_my_fans));
        ((CheckBox) activity.findViewById(R.id.agreement)).setChecked(true);
        // login_btn switches to the phone entry, whose field is waited for next.
        activity.findViewById(R.id.login_btn).performClick();
        AppRun.waitFor(() -> activity.findViewById(R.id.phone_num) != null);
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        activity.findViewById(R.id.layout_get_verification_code).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.backend.state().lastCode(phone) != null));

        // Resending waits out a 30 s countdown.
        TextView sendAgain = activity.findViewById(R.id.send_again);
        // One second into the countdown the button is disabled and its text begins with the
        // remaining seconds.
        advance(1000);
        assertFalse(sendAgain.isEnabled());
        assertTrue(sendAgain.getText().toString().startsWith("2"));
        // Back to the number and on again while it runs: it still ticks once a second.
        activity.findViewById(R.id.title_left_layout).performClick();
        activity.findViewById(R.id.layout_get_verification_code).performClick();
        advance(1500);
        assertTrue(sendAgain.getText().toString().startsWith("26"));
        // Thirty more seconds is past any remaining count, so the resend button is enabled again.
        advance(30000);
        assertTrue(sendAgain.isEnabled());

        // A wrong code is refused and the code can be typed again.
        EditText code = activity.findViewById(R.id.verification_code);
        String right = AppRun.backend.state().lastCode(phone);
        // The wrong code is chosen to differ from the right one whatever the server sent.
        code.setText(right.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The code field is enabled again once the refusal has arrived.
        assertTrue(AppRun.waitFor(() -> code.isEnabled()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(activity.getString(R.string.verification_code_error_text),
                ((TextView) activity.findViewById(R.id.time_text)).getText().toString());

        // A new user is logged in and sent on to complete the profile.
        code.setText(right);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.waitFor(() -> UserManager.getInstance().isLoggedIn()));
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        // A fresh account is routed to the profile completion screen right after logging in.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void a8_regionIsPickedFromTheAssetAndSaved() throws Exception {
        AppRun.login("13900000002");
        MainActivity main = ownTab();
        Activity info = open(main, main.findViewById(R.id.photo));
        Activity activity = open(info, info.findViewById(R.id.layout_region));
        // Rows 4, 0 and 3 of the province, city and district lists, all from the bundled asset;
        // the region line shows the three names joined by spaces.
        tapRegionRow(activity, R.id.recycle_view_province, 4);
        tapRegionRow(activity, R.id.recycle_view_city, 0);
        tapRegionRow(activity, R.id.recycle_view_district, 3);
        assertTrue(AppRun.waitFor(activity::isFinishing));
        // The region screen returns no data intent; the user-info screen refreshes from the result
        // code alone.
        shadowOf(info).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), null);
        assertEquals("广东省 广州市 天河区", ((TextView) info.findViewById(R.id.region)).getText().toString());
    }

    @Test
    public void a8_cityWithoutDistrictsIsSavedAtOnce() {
        AppRun.login("13900000005");
        Activity activity = Robolectric.buildActivity(RegionActivity.class).setup().get();
        tapRegionRow(activity, R.id.recycle_view_province, 4);
        // City row 4 has no district list, so tapping it saves and finishes without a third step.
        tapRegionRow(activity, R.id.recycle_view_city, 4);
        assertTrue(AppRun.waitFor(activity::isFinishing));
        // The same result code 7 as the signature editor in a5_a7.
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("广东省", UserManager.getInstance().getUser().getProvince());
        assertEquals("东莞市", UserManager.getInstance().getUser().getCity());
    }

    @Test
    public void a12_newFanIsListedUnderItsTag() throws Exception {
        // Each login returns the account's user id; both ids are needed to check the follow and
        // the fan row.
        String idol = AppRun.login("13900000008");
        UserManager.getInstance().logout();
        String fan = AppRun.login("13900000009");
        ArrayMap<String, String> signature = new ArrayMap<>();
        signature.put("type", "5");
        signature.put("value", "hello");
        new PersonalPresenter(EventBus.getInstance()).changeUserInfo(0, signature);
        // The signature is waited for so its answer cannot land after the follow.
        assertTrue(AppRun.waitFor(() -> "hello".equals(UserManager.getInstance().getUser().getUsertext())));
        new FollowPresenter(EventBus.getInstance()).followByType(0, idol, 1);
        // The follow is checked on the server side before the idol logs in again.
        assertTrue(AppRun.waitFor(() -> AppRun.backend.state().follows(fan).contains(idol)));
        UserManager.getInstance().logout();
        AppRun.login("13900000008");
        MainActivity main = ownTab();
        Activity activity = open(main, main.findViewById(R.id.layout_my_fans));
        RecyclerView list = activity.findViewById(R.id.recycle_view_fans);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertTrue(AppRun.waitFor(() -> adapter.getData().size() == 1));
        // The fans adapter holds FansTag items: each pairs a user with the tag heading they are
        // listed under.
        FansTag row = (FansTag) adapter.getData().get(0);
        assertEquals(fan, row.getUser().getUserid());
        assertEquals("新增粉丝", row.getTag());
    }

    @Test
    public void a4_logoutFromSettingsEndsTheSession() throws Exception {
        AppRun.login("13900000003");
        MainActivity main = ownTab();
        Activity activity = open(main, main.findViewById(R.id.layout_setting));
        assertEquals(View.GONE, activity.findViewById(R.id.switch_api_host).getVisibility()); // A15: staff only
        activity.findViewById(R.id.login_out_btn).performClick();
        assertTrue(AppRun.waitFor(activity::isFinishing));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Handing the settings result back makes the own tab show the logged-out nickname text.
        shadowOf(main).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), null);
        assertEquals(main.getString(R.string.please_login_text), ((TextView) main.findViewById(R.id.nickname)).getText().toString());
    }
}
