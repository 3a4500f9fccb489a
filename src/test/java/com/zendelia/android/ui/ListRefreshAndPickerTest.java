package com.zendelia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.view.wheelview.WheelView;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.video.model.Video;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventBus;
import unnamed.LoginPresenter;
import unnamed.NumberFormatUtils;
import unnamed.UserManager;

/**
 * The shared UI base through the app's screens (issue 4): the home grid's adapter, its pull to
 * refresh, and the wheel date picker of the profile completion.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRefreshAndPickerTest {

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void homeAdapterBindsRowsOpensATappedOneAndLoadsMore() throws Exception {
        for (int i = 0; i < 15; i++) {
            AppRun.backend.state().addOnlineVideo("13800000002", "Video " + i);
        }
        HomePageFragment home = home((MainActivity) AppRun.launch());
        assertTrue(AppRun.waitFor(() -> data(home).size() == 20));
        // The first row under the banner shows the newest video's like count.
        View row = home.mRecyclerView.getLayoutManager().findViewByPosition(1);
        assertEquals(NumberFormatUtils.formatCount(((Video) data(home).get(0)).getLikeCount()),
                ((TextView) row.findViewById(R.id.num_txt)).getText().toString());

        // A tap on the row opens that video.
        touch(home.mRecyclerView, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f,
                row.getTop() + row.getHeight() / 2f);
        assertTrue(AppRun.waitFor(() -> shadowOf(home.getActivity()).peekNextStartedActivity() != null));
        Intent open = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(((Video) data(home).get(0)).getVideoId(),
                ((Video) open.getParcelableExtra("extra_video_info")).getVideoId());

        // Reaching the end loads the next page.
        home.mRecyclerView.scrollToPosition(HomePageFragment.getAdapter(home).getItemCount() - 1);
        // The grid asks for the page 100 ms after the last row shows: the clock is let run.
        assertTrue(AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            return data(home).size() > 20;
        }));
    }

    @Test
    public void pullingTheHomeGridDownRefreshesIt() throws Exception {
        HomePageFragment home = home((MainActivity) AppRun.launch());
        assertTrue(AppRun.waitFor(() -> !data(home).isEmpty()));
        String id = AppRun.backend.state().addOnlineVideo("13800000002", "Fresh");
        touch(home.swipeRefreshLayout, 100, 50, 600);
        assertTrue(AppRun.waitFor(() -> id.equals(((Video) data(home).get(0)).getVideoId())));
    }

    @Test
    public void birthdayWheelGivesTheDateItShows() throws Exception {
        // A new phone makes a new account, whose profile the app asks to complete.
        String phone = "13900000009";
        LoginPresenter login = new LoginPresenter(EventBus.getInstance());
        login.requestVerificationCode(phone);
        assertTrue(AppRun.waitFor(() -> AppRun.backend.state().lastCode(phone) != null));
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("verifycode", AppRun.backend.state().lastCode(phone));
        params.put("type", "-1");
        login.login(params);
        assertTrue(AppRun.waitFor(() -> !"YOUR_DEFAULT_TOKEN".equals(UserManager.getSessionKey())));
        MainActivity main = (MainActivity) AppRun.launch();
        Intent complete = shadowOf(main).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), complete.getComponent().getClassName());
        CompleteInfoActivity activity = Robolectric.buildActivity(CompleteInfoActivity.class, complete).setup().get();

        activity.mBirthday.performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        View content = picker.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        WheelView year = content.findViewById(R.id.wl_year);
        WheelView month = content.findViewById(R.id.wl_month);
        WheelView day = content.findViewById(R.id.wl_day);
        int yearBefore = year.currentItem;
        // Drag the year wheel up: later years come to the middle.
        touch(year, year.getWidth() / 2f, year.getHeight() * 0.8f, year.getHeight() * 0.2f);
        AppRun.waitFor(() -> false);
        assertTrue(year.currentItem > yearBefore);

        content.findViewById(R.id.complete_btn).performClick();
        assertEquals(shown(year) + "-" + shown(month) + "-" + shown(day), activity.mBirthday.getText().toString());
    }

    /** The text of the wheel's middle item, as its adapter draws it. */
    private static String shown(WheelView wheel) {
        View item = wheel.viewAdapter.getItemView(wheel.currentItem, null, (android.view.ViewGroup) wheel.getParent());
        String text = (item instanceof TextView ? (TextView) item : (TextView) ((android.view.ViewGroup) item).getChildAt(0))
                .getText().toString().replaceAll("\\D", "");
        return text.length() == 1 ? "0" + text : text;
    }

    private static List<?> data(HomePageFragment home) {
        return HomePageFragment.getAdapter(home).getData();
    }

    private static HomePageFragment home(MainActivity main) {
        return (HomePageFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HomePageFragment.class.getSimpleName());
    }

    /** A finger down at (x, fromY), moved in steps to toY, and lifted. */
    private static void touch(View view, float x, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5 && fromY != toY; i++) {
            float y = fromY + (toY - fromY) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
