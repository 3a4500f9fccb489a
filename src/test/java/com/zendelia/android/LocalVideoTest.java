package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.biz.camera.ui.PreviewVideoActivity;
import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs M2 and M3: a video on the device longer than the publish limit, picked through the folder
 * popup and its preview, goes to the cut screen; the cut writes the trimmed file and opens the
 * editor on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {
    private MediaRun run;

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800000079");
        // 200 s: above the 180 s limit of the default cloud settings.
        run = new MediaRun(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/long.mp4"), 200000);
    }

    @After
    public void tearDown() {
        run.close();
    }

    /** Shot button, local button, the folder from the popup, the video previewed and confirmed. */
    private Intent pickLongVideo() throws Exception {
        // An older second video, its name with a dot before the extension.
        File dotted = new File(run.video.getParentFile(), "clip.v2.mp4");
        new MediaRun(dotted, 8000);
        dotted.setLastModified(run.video.lastModified() - 600000);
        Activity pick = run.openPicker();

        pick.findViewById(R.id.title_content).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView folders = popup.getContentView().findViewById(R.id.recyclerview);
        // All videos first, then the camera folder, which is scanned on the disk.
        assertTrue(AppRun.waitFor(() -> folders.getChildCount() > 1));
        RecyclerView videos = pick.findViewById(R.id.local_video_list);
        List<?> allVideos = ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData();
        assertTrue(allVideos.toString().contains(dotted.getPath()));
        MediaRun.tap(folders, folders.getChildAt(1));
        // The folder's videos come in on another thread and reset the selection.
        assertTrue(AppRun.waitFor(() -> !popup.isShowing() && pick.findViewById(R.id.first_img) != null
                && ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData() != allVideos));

        // The first tap selects the video, the second opens its preview.
        MediaRun.tap(videos, pick.findViewById(R.id.first_img));
        MediaRun.tap(videos, pick.findViewById(R.id.first_img));
        Intent preview = MediaRun.next(pick, PreviewVideoActivity.class);
        Activity previewActivity = run.open(PreviewVideoActivity.class, preview);
        previewActivity.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(previewActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(previewActivity).getResultCode());
        shadowOf(pick).receiveResult(preview, Activity.RESULT_OK, null);

        Intent cut = MediaRun.next(pick, VideoCutActivity.class);
        assertEquals(run.video.getPath(), cut.getStringExtra("video_path"));
        assertTrue(pick.isFinishing());
        return cut;
    }

    /** M2 then M3: one run, as the app's static picker state carries over between two starts in one JVM. */
    @Test
    public void m2_m3_longVideoPickedThroughFolderAndPreviewIsCutAndOpensTheEditor() throws Exception {
        VideoCutActivity cut = run.open(VideoCutActivity.class, pickLongVideo());
        assertTrue(AppRun.waitFor(() -> VideoCutActivity.getVideoController(cut).editor != null
                && VideoCutActivity.getVideoController(cut).editor.getState() == 2));
        cut.findViewById(R.id.next).performClick();
        Intent editor = MediaRun.next(cut, VideoEditorActivity.class);
        File trimmed = new File(editor.getStringExtra("video_path"));
        assertTrue(trimmed.getName().startsWith("trim_"));
        assertEquals(run.video.length(), trimmed.length());
        assertTrue(cut.isFinishing());
    }
}
