package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.biz.camera.ui.LocalVideoListActivity;
import com.zendelia.android.biz.camera.ui.PreviewVideoActivity;
import com.zendelia.android.biz.camera.ui.RecordActivity;
import com.zendelia.android.biz.camera.ui.VideoCutActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
/**
 * Jobs M2 and M3: a video on the device longer than the publish limit, picked through the folder
 * popup and its preview, goes to the cut screen; the cut writes the trimmed file and opens the
 * editor on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {
    private File video;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/long.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // 200 s: above the 180 s limit of the default cloud settings.
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        AppRun.stopBackend();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().visible().get();
    }

    /** A tap at the centre of a view in a list, as a finger gives it. */
    private static void tap(RecyclerView list, View target) {
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
        }
    }

    /** Shot button, local button, the folder from the popup, the video previewed and confirmed. */
    private Intent pickLongVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOf(video));
        Activity main = AppRun.launch();
        main.findViewById(R.id.layout_shot).performClick();
        Activity record = open(RecordActivity.class, shadowOf(main).getNextStartedActivity());
        record.findViewById(R.id.local_layout).performClick();
        Activity pick = open(LocalVideoListActivity.class, shadowOf(record).getNextStartedActivity());
        assertTrue(AppRun.waitFor(() -> pick.findViewById(R.id.first_img) != null));

        pick.findViewById(R.id.title_content).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView folders = popup.getContentView().findViewById(R.id.recyclerview);
        // All videos first, then the camera folder, which is scanned on the disk.
        assertTrue(AppRun.waitFor(() -> folders.getChildCount() > 1));
        RecyclerView videos = pick.findViewById(R.id.local_video_list);
        List<?> allVideos = ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData();
        tap(folders, folders.getChildAt(1));
        // The folder's videos come in on another thread and reset the selection.
        assertTrue(AppRun.waitFor(() -> !popup.isShowing() && pick.findViewById(R.id.first_img) != null
                && ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData() != allVideos));

        // The first tap selects the video, the second opens its preview.
        tap(videos, pick.findViewById(R.id.first_img));
        tap(videos, pick.findViewById(R.id.first_img));
        Intent preview = shadowOf(pick).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        Activity previewActivity = open(PreviewVideoActivity.class, preview);
        previewActivity.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(previewActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(previewActivity).getResultCode());
        shadowOf(pick).receiveResult(preview, Activity.RESULT_OK, null);

        Intent cut = shadowOf(pick).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video.getPath(), cut.getStringExtra("video_path"));
        assertTrue(pick.isFinishing());
        return cut;
    }

    /** The device's media store holding the one video: each column asked for, by its name. */
    static final class MediaStoreOf extends ContentProvider {
        private final File video;

        MediaStoreOf(File video) {
            this.video = video;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Video.Media._ID: row[i] = "1"; break;
                    case MediaStore.Video.Media.DISPLAY_NAME: row[i] = video.getName(); break;
                    case MediaStore.Video.Media.DATA: row[i] = video.getPath(); break;
                    case MediaStore.Video.Media.DATE_MODIFIED: row[i] = video.lastModified() / 1000; break;
                    case MediaStore.Video.Media.SIZE: row[i] = video.length(); break;
                    case MediaStore.Video.Media.DURATION: row[i] = 200000; break;
                    case MediaStore.Video.Media.WIDTH: row[i] = 720; break;
                    case MediaStore.Video.Media.HEIGHT: row[i] = 1280; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** M2 then M3: one run, as the app's static picker state carries over between two starts in one JVM. */
    @Test
    public void m2_m3_longVideoPickedThroughFolderAndPreviewIsCutAndOpensTheEditor() throws Exception {
        VideoCutActivity cut = open(VideoCutActivity.class, pickLongVideo());
        assertTrue(AppRun.waitFor(() -> VideoCutActivity.getVideoController(cut).editor != null
                && VideoCutActivity.getVideoController(cut).editor.getState() == 2));
        cut.findViewById(R.id.next).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null));
        Intent editor = shadowOf(cut).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        File trimmed = new File(editor.getStringExtra("video_path"));
        assertTrue(trimmed.getName().startsWith("trim_"));
        assertEquals(video.length(), trimmed.length());
        assertTrue(cut.isFinishing());
    }
}
