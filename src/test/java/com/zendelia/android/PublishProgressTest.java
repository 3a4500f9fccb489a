package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;
import com.zendelia.android.biz.publishvideo.ui.PublishProgress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PublishDraftDao;
import unnamed.PublishManager;

/**
 * Jobs M10 and S7: a publish that failed stays in the strip as a draft, which can be published
 * again or deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishProgressTest {

    @After
    public void tearDown() {
        // A static of the app, which outlives a test's Application.
        PublishManager.publishing = false;
    }

    private PublishProgress showFailedDraft(Activity activity) {
        PublishLocalVideoInfo info = new PublishLocalVideoInfo();
        info.setSourcePath(activity.getFilesDir() + "/draft.mp4");
        info.setDesc("left over");
        PublishDraftDao.getInstance(activity).saveDraft(info);
        PublishProgress progress = new PublishProgress(activity);
        activity.setContentView(progress);
        new PublishManager(activity, progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, progress.mReuploadLayout.getVisibility());
        assertEquals(activity.getString(R.string.publish_failed),
                ((TextView) progress.findViewById(R.id.publish_progress_text)).getText().toString());
        return progress;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findActionView(dialog.getWindow().getDecorView()).firstButton.performClick();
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

    @Test
    public void failedDraftIsPublishedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublishProgress progress = showFailedDraft(activity);
        progress.findViewById(R.id.publish_progress_reupload).performClick();
        confirm();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PublishLogicService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("upload_try_again", false));
        assertEquals("left over",
                ((PublishLocalVideoInfo) service.getSerializableExtra("publish_video_info")).getDesc());
        assertTrue(PublishManager.publishing);
    }

    @Test
    public void failedDraftIsDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublishProgress progress = showFailedDraft(activity);
        progress.findViewById(R.id.publish_progress_delete).performClick();
        confirm();
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(AppRun.waitFor(() -> PublishDraftDao.getInstance(activity).loadDrafts().isEmpty()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
