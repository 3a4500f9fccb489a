package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.zendelia.android.base.BaseApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.App;
import unnamed.AppContextHolder;
import unnamed.StoragePaths;

/**
 * Job S1, first half: the Application from the manifest runs its whole onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void applicationStartSetsUpItsParts() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertTrue(App.application instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());
        assertNotNull(AppContextHolder.getAppContext());
        assertTrue(new File(StoragePaths.videoDir).isDirectory());
        assertTrue(new File(StoragePaths.musicDir).isDirectory());

        // The recording SDK's licence check answers on the main thread, and it refuses.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AuthInfoManager.getInstance().getAuthState());

        // The lifecycle callbacks keep the counts that push handling and publishing read.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        assertEquals(1, app.activityCount);
        assertEquals(1, app.foregroundCount);
        controller.stop();
        assertEquals(0, app.foregroundCount);
        controller.destroy();
        assertEquals(0, app.activityCount);
    }
}
