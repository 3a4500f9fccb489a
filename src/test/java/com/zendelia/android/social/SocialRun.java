package com.zendelia.android.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.service.VideoApiService;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginStore;
import unnamed.RetrofitFactory;
import unnamed.UserManager;

/** Shared steps of the social tests: log in through the app's presenter, tap a row, follow an intent. */
final class SocialRun {

    private SocialRun() {
    }

    /** greenrobot registers only a subscriber; the login's own store does the work. */
    public static final class LoginWatcher {
        @Subscribe
        public void onChange(LoginStore.StoreChangeEvent event) {
        }
    }

    /** The video as the server now gives it to the logged-in user, through the app's own service. */
    static Video serverVideo(String videoId) throws IOException {
        return RetrofitFactory.createService(VideoApiService.class).getVideoDetail(videoId).execute().body().getData();
    }

    /** A check that may throw, read as false when it does. */
    static boolean call(Callable<Boolean> check) {
        try {
            return check.call();
        } catch (Exception e) {
            return false;
        }
    }

    /** Taps the TextView with this text in the latest dialog. */
    static void clickInDialog(String text) {
        View button = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        AppRun.await(() -> true);
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a TextView with this text shows somewhere in the list's rows. */
    static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())
                    || child instanceof ViewGroup && shows((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the main tab at this index (0 home, 1 nearby, 2 follow, 3 personal) and returns its fragment. */
    static <F extends Fragment> F tapTab(FragmentActivity main, int index, Class<F> type) {
        List<View> items = new ArrayList<>();
        collect(main.findViewById(R.id.tab_choose_view), R.id.item_root_view, items);
        // The shot button, of the same layout, stands before the third tab.
        items.get(index >= 2 ? index + 1 : index).performClick();
        AppRun.await(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void collect(View root, int id, List<View> out) {
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }

    /** The first view of this type in the tree, or null. */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap (or a long press) in the middle of the row at this adapter position. */
    static void tapRow(RecyclerView list, int adapterPosition, boolean longPress) {
        list.scrollToPosition(adapterPosition);
        AppRun.await(() -> list.findViewHolderForAdapterPosition(adapterPosition) != null);
        tap(list.findViewHolderForAdapterPosition(adapterPosition).itemView, longPress);
    }

    /** A finger on the window, in the middle of this view. */
    static void tap(View view, boolean longPress) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        AppRun.await(() -> true);
    }

    /** The next activity the page started, past the permission requests a page makes on its own. */
    static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Waits for the next activity the page starts, past the permission requests. */
    static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        Assert.assertTrue(AppRun.await(() -> (next[0] = nextStarted(from)) != null));
        return next[0];
    }

    /** Starts the activity that this intent names or resolves to. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Activity from, Intent next) throws ClassNotFoundException {
        String name = next.getComponent() != null ? next.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(next, 0);
            name = info.activityInfo.name;
        }
        return (T) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
    }
}
