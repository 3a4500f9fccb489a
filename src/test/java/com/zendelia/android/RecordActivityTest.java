/*
 * Two tests open the record screen from the main screen's shot button. Each builds the screen from
 * the intent the main screen started and idles the main looper before checking it. The first
 * grants every permission it needs, then checks the flash, timer, beauty, capture and cancel
 * controls; each button's state is read from the drawable resource its image was created from. The
 * second withholds the microphone and feeds a mixed permission answer by hand to reach the
 * settings dialog.
 */
package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.zendelia.android.biz.camera.ui.RecordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job M1 from the app's start: the shot button opens the record screen, whose controls work, and a
 * capture records nothing because the recording SDK's licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Before
    public void setUp() throws Exception {
        // Runs before each test and ahead of any launch, so both tests start from the same
        // account.
        AppRun.login("13800000078");
    }

    @Test
    public void m1_shotButtonOpensTheRecordScreenWhoseControlsWorkAndCaptureRecordsNothing() throws Exception {
        // The microphone (RECORD_AUDIO), location and phone state are granted only here; the
        // second test leaves them out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Activity main = AppRun.launch();
        main.findViewById(R.id.layout_shot).performClick();
        // Robolectric creates no activity from a started intent. The intent is taken from the main
        // screen's queue and built with setup, which runs create through resume.
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                MediaRun.next(main, RecordActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Still open after setup shows the screen accepted its permissions.
        assertFalse(activity.isFinishing());

        // The front camera has no torch; switching to the back one makes the flash usable.
        ImageButton flash = (ImageButton) activity.findViewById(R.id.flash);
        assertEquals(R.drawable.camera_flash_disable, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // Switching cameras changes the flash icon from disabled to closed, and the next click
        // turns it on.
        activity.findViewById(R.id.exchange).performClick();
        assertEquals(R.drawable.camera_flash_close, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.camera_flash_open, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // The timer steps through 3, 5 and 10 seconds.
        ImageButton timer = (ImageButton) activity.findViewById(R.id.left_time_button);
        // The timer cycles on each click: first three seconds, then five, then ten. The fourth
        // click brings it back to none, as the check below shows.
        timer.performClick();
        assertEquals(R.drawable.camera_left_seconds_three, shadowOf(timer.getDrawable()).getCreatedFromResId());
        timer.performClick();
        timer.performClick();
        timer.performClick();
        assertEquals(R.drawable.camera_left_seconds_none, shadowOf(timer.getDrawable()).getCreatedFromResId());

        View beauty = activity.findViewById(R.id.beauty);
        // Beauty starts selected, and one click clears it.
        assertTrue(beauty.isSelected());
        beauty.performClick();
        assertFalse(beauty.isSelected());

        // The licence check refused: the capture reverts to the idle controls and records nothing.
        activity.findViewById(R.id.capture).performClick();
        // A recorded-file count of zero on the recorder's streamer confirms the capture produced
        // nothing.
        assertEquals(0, RecordActivity.getRecorder(activity).streamer.getRecordedFilesCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.local_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.complete_layout).getVisibility());

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void m1_refusedMicrophoneShowsTheSettingsDialog() throws Exception {
        // Only the camera and storage are granted, so the screen must ask for the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = AppRun.launch();
        main.findViewById(R.id.layout_shot).performClick();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                MediaRun.next(main, RecordActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The user grants the camera but refuses the microphone.
        activity.onRequestPermissionsResult(activity.cameraRequestCode, activity.cameraPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The latest alert dialog is the one the mixed permission answer raised. Its message names
        // the camera permission request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(activity.getString(R.string.request_camera_permissions), shadowOf(dialog).getMessage().toString());
    }
}
