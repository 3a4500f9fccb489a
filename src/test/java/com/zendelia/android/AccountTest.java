package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;
import com.zendelia.android.biz.personal.ui.BindPhoneNumActivity;
import com.zendelia.android.biz.personal.ui.CropperActivity;
import com.zendelia.android.biz.personal.ui.MyFansActivity;
import com.zendelia.android.biz.personal.model.FansTag;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.biz.personal.ui.RegionActivity;
import com.zendelia.android.biz.personal.ui.SettingActivity;
import com.zendelia.android.biz.personal.ui.UserInfoChangeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BaseStoreListener;
import unnamed.EventBus;
import unnamed.FollowPresenter;
import unnamed.PersonalPresenter;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.UserManager;

/**
 * Account jobs through their screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    public static final class LoginWaiter {
        volatile boolean done;
        volatile boolean followed;

        @Subscribe
        public void onChange(BaseStoreListener.StoreChangeEvent event) {
            done |= "login".equals(event.getOperationType());
            followed |= "action_follow".equals(event.getOperationType());
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        // The session is a process-wide singleton: each test starts logged out.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout();
        }
    }

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    /** Logs in through the presenter, as the code screen does. */
    private static void logIn(String phone) {
        LoginStore store = new LoginStore();
        LoginWaiter waiter = new LoginWaiter();
        EventBus.getInstance().register(waiter, store);
        try {
            LoginPresenter presenter = new LoginPresenter(EventBus.getInstance());
            presenter.requestVerificationCode(phone);
            assertTrue(AppRun.waitFor(() -> AppRun.backend.state().lastCode(phone) != null));
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("phone", phone);
            params.put("verifycode", AppRun.backend.state().lastCode(phone));
            params.put("type", "-1");
            presenter.login(params);
            assertTrue(AppRun.waitFor(() -> waiter.done));
        } finally {
            EventBus.getInstance().unregister(waiter, store);
        }
    }

    /** Lets the main looper's clock run, so delayed messages and layout passes happen. */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a row of a region list once it is laid out. */
    private static void tapRow(Activity activity, int listId, int position) {
        advance(100);
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        advance(100);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.layout_location_item).performClick();
    }

    @Test
    public void phoneLoginWithSmsCode() {
        String phone = "13900000001";
        Activity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.agreement)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        AppRun.waitFor(() -> activity.findViewById(R.id.phone_num) != null);
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        activity.findViewById(R.id.layout_get_verification_code).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.backend.state().lastCode(phone) != null));

        // Resending waits out a 30 s countdown.
        TextView sendAgain = activity.findViewById(R.id.send_again);
        advance(1000);
        assertFalse(sendAgain.isEnabled());
        assertTrue(sendAgain.getText().toString().startsWith("2"));
        advance(30000);
        assertTrue(sendAgain.isEnabled());

        // A wrong code is refused and the code can be typed again.
        EditText code = activity.findViewById(R.id.verification_code);
        String right = AppRun.backend.state().lastCode(phone);
        code.setText(right.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.waitFor(() -> code.isEnabled()));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(activity.getString(R.string.verification_code_error_text),
                ((TextView) activity.findViewById(R.id.time_text)).getText().toString());

        // A new user is logged in and sent on to complete the profile.
        code.setText(right);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.waitFor(() -> UserManager.getInstance().isLoggedIn()));
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void regionIsPickedFromTheAssetAndSaved() {
        logIn("13900000002");
        Activity activity = Robolectric.buildActivity(RegionActivity.class).setup().get();
        tapRow(activity, R.id.recycle_view_province, 4);
        tapRow(activity, R.id.recycle_view_city, 0);
        tapRow(activity, R.id.recycle_view_district, 3);
        assertTrue(AppRun.waitFor(activity::isFinishing));
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("广东省", UserManager.getInstance().getUser().getProvince());
        assertEquals("广州市", UserManager.getInstance().getUser().getCity());
        assertEquals("天河区", UserManager.getInstance().getUser().getDistrict());
    }

    @Test
    public void cityWithoutDistrictsIsSavedAtOnce() {
        logIn("13900000005");
        Activity activity = Robolectric.buildActivity(RegionActivity.class).setup().get();
        tapRow(activity, R.id.recycle_view_province, 4);
        tapRow(activity, R.id.recycle_view_city, 4);
        assertTrue(AppRun.waitFor(activity::isFinishing));
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("广东省", UserManager.getInstance().getUser().getProvince());
        assertEquals("东莞市", UserManager.getInstance().getUser().getCity());
    }

    @Test
    public void cropperReturnsTheFramedPart() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperActivity.class);
        intent.putExtra("uri", Uri.fromFile(source).toString());
        intent.putExtra("type", 1);
        CropperActivity activity = Robolectric.buildActivity(CropperActivity.class, intent).setup().get();
        activity.mCropImageView.layout(0, 0, 1000, 1000);
        activity.findViewById(R.id.rotate_imageview).performClick();
        activity.findViewById(R.id.sure).performClick();
        advance(200);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("imagePath");
        assertNotNull(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Background crops are 4:3 and come from the rotated (portrait) image.
        assertEquals(4f / 3f, bounds.outWidth / (float) bounds.outHeight, 0.02f);
        assertTrue(bounds.outHeight <= 800 && bounds.outWidth <= 400);
    }

    @Test
    public void nicknameEditIsSavedAndKeptInTheSession() {
        logIn("13900000004");
        User me = UserManager.getInstance().getUser();
        me.setNickname("Tester");
        UserManager.getInstance().saveUser(me, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoChangeActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("value", "Tester");
        Activity activity = Robolectric.buildActivity(UserInfoChangeActivity.class, intent).setup().get();
        advance(200);
        ((EditText) activity.findViewById(R.id.change_nickname)).setText("Nova");
        activity.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(AppRun.waitFor(activity::isFinishing));
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("Nova", UserManager.getInstance().getUser().getNickname());
    }

    @Test
    public void anotherPhoneIsBoundWithItsCode() {
        logIn("13900000006");
        String phone = "13900000007";
        Activity activity = Robolectric.buildActivity(BindPhoneNumActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        activity.findViewById(R.id.send_again).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.backend.state().lastCode(phone) != null));
        ((EditText) activity.findViewById(R.id.verification_code)).setText(AppRun.backend.state().lastCode(phone));
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(phone, shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void newFanIsListedUnderItsTag() {
        logIn("13900000008");
        String idol = UserManager.getUserId();
        UserManager.getInstance().logout();
        logIn("13900000009");
        String fan = UserManager.getUserId();
        ArrayMap<String, String> signature = new ArrayMap<>();
        signature.put("type", "5");
        signature.put("value", "hello");
        new PersonalPresenter(EventBus.getInstance()).changeUserInfo(0, signature);
        assertTrue(AppRun.waitFor(() -> "hello".equals(UserManager.getInstance().getUser().getUsertext())));
        LoginStore store = new LoginStore();
        LoginWaiter waiter = new LoginWaiter();
        EventBus.getInstance().register(waiter, store);
        new FollowPresenter(EventBus.getInstance()).followByType(store.hashCode(), idol, 1);
        assertTrue(AppRun.waitFor(() -> waiter.followed));
        EventBus.getInstance().unregister(waiter, store);
        UserManager.getInstance().logout();
        logIn("13900000008");

        Activity activity = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view_fans);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertTrue(AppRun.waitFor(() -> adapter.getData().size() == 1));
        FansTag row = (FansTag) adapter.getData().get(0);
        assertEquals(fan, row.getUser().getUserid());
        assertEquals("新增粉丝", row.getTag());
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        logIn("13900000003");
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.login_out_btn).performClick();
        assertTrue(AppRun.waitFor(activity::isFinishing));
        assertEquals(2, shadowOf(activity).getResultCode());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
