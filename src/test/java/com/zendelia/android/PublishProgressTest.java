package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;
import com.zendelia.android.biz.publishvideo.ui.PublishDialogActivity;
import com.zendelia.android.biz.publishvideo.ui.PublishProgress;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PublishDraftDao;
import unnamed.PublishManager;

/**
 * Jobs M10 and S7 on the main screen's own publish strip (progress_layout): a publish that fails
 * shows there as a failed draft, which is published again or deleted; while the new try runs, the
 * shot button goes to the strip, not to the record screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishProgressTest {
    private MainActivity main;
    private PublishProgress strip;
    private File video;
    private ServiceController<PublishLogicService> service;

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800000076");
        main = (MainActivity) AppRun.launch();
        strip = main.findViewById(R.id.progress_layout);
        // A publish, started as the publish screen starts it, whose file is not there yet: the upload fails.
        video = new File(main.getFilesDir(), "later.mp4");
        PublishLocalVideoInfo info = new PublishLocalVideoInfo();
        info.setSourcePath(video.getPath());
        info.setVideoSource(1);
        info.setDesc("second try");
        info.setTotalTime(65000);
        Intent intent = new Intent(main, PublishLogicService.class);
        intent.putExtra("publish_video_info", info);
        intent.putExtra("upload_try_again", true);
        startService(intent);
        assertTrue(AppRun.waitFor(() -> strip.mReuploadLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(main.getString(R.string.publish_failed),
                ((TextView) strip.findViewById(R.id.publish_progress_text)).getText().toString());
        // The system destroys the stopped service; Robolectric does not.
        service.destroy();
        service = null;
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // A static of the app, which outlives a test's Application.
        PublishManager.publishing = false;
    }

    private void startService(Intent intent) {
        service = Robolectric.buildService(PublishLogicService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void m10_failedPublishIsPublishedAgainAndS7_shotButtonGoesToTheStrip() throws Exception {
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        strip.findViewById(R.id.publish_progress_reupload).performClick();
        confirm();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, strip.mReuploadLayout.getVisibility());
        assertEquals(main.getString(R.string.publish_percentage) + "0%",
                ((TextView) strip.findViewById(R.id.publish_progress_text)).getText().toString());
        // S7: the shot button while the publish runs goes to the strip, which opens nothing.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Leaves the queue of started activities empty.
        }
        main.findViewById(R.id.layout_shot).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());

        startService(PublishVideoTest.publishService(main));
        MediaRun.next(main, PublishDialogActivity.class);
        assertEquals(View.GONE, strip.getVisibility());
        PublishVideoTest.assertOnline("second try", video);
        assertTrue(AppRun.waitFor(() -> PublishDraftDao.getInstance(main).loadDrafts().isEmpty()));
    }

    @Test
    public void m10_failedPublishIsDeleted() {
        // The draft keeps the video's length, not the time it was saved.
        assertEquals(65000, PublishDraftDao.getInstance(main).loadDrafts().get(0).getTotalTime());
        strip.findViewById(R.id.publish_progress_delete).performClick();
        confirm();
        assertEquals(View.GONE, strip.getVisibility());
        assertTrue(AppRun.waitFor(() -> PublishDraftDao.getInstance(main).loadDrafts().isEmpty()));
    }

    private static void confirm() {
        findActionView(ShadowDialog.getLatestDialog().getWindow().getDecorView()).firstButton.performClick();
    }

    private static BottomActionView findActionView(View view) {
        if (view instanceof BottomActionView) {
            return (BottomActionView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BottomActionView found = findActionView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
