package com.zendelia.android;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the backend replacement, then the app from its launcher, as a
 * person starts it. Not a test (mvn test skips it); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.startBackend();
        try {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity activity = AppRun.launch();
            // The start-up answers arrive: the home grid is filled from the server.
            HomePageFragment home = MainActivity.getHomePageFragment((MainActivity) activity);
            AppRun.waitFor(() -> HomePageFragment.getAdapter(home) != null && !HomePageFragment.getAdapter(home).getData().isEmpty());
            System.out.println("showing: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
        } finally {
            AppRun.stopBackend();
        }
    }

    /** Prints the visible texts and list sizes of the screen, one view a line. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) + " " : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + "text: " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + id + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
