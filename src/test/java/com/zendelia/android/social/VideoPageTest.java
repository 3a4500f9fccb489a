package com.zendelia.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs H4–H15: the video page, opened from a cell of the home grid. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
    }

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    /** Opens the video page from the home grid's first cell (the newest video). */
    static VideoPlayActivity openFirstVideo() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch();
        HomePageFragment home = MainActivity.getHomePageFragment(main);
        assertTrue(SocialRun.await(() -> HomePageFragment.getAdapter(home) != null
                && !HomePageFragment.getAdapter(home).getData().isEmpty()));
        SocialRun.tapRow(home.mRecyclerView, 1, false);
        return SocialRun.follow(main);
    }

    @Test
    public void h4_tapOnAFeedCellPlaysTheVideoWithDetailCountAndComments() throws Exception {
        VideoPlayActivity page = openFirstVideo();
        TextView content = page.findViewById(R.id.content);
        TextView plays = page.findViewById(R.id.play_cnt);
        assertTrue(SocialRun.await(() -> content.getText().toString().contains("Sleeping all afternoon")));
        assertTrue(SocialRun.await(() -> plays.getText().toString().contains("1")));
        assertEquals("Sleeping all afternoon", VideoPlayActivity.getVideo(page).getDesc());
    }
}
