/*
 * Sets up the device state for the local-video tests and walks the app as a person does. The
 * constructor writes a small file and registers its duration and 720×1280 size with the shadow
 * metadata retriever. The inner provider answers media-store video queries with that one file.
 * openPicker grants permissions, installs the provider and taps from the main screen through the
 * record screen to the picker; openEditor goes on from there to a ready editor. Every activity
 * started through open is recorded, so that close can destroy the ones still alive. next takes
 * started intents from the queue, and tap sends a down and an up at a view's centre.
 */
package com.zendelia.android;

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
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zendelia.android.biz.camera.ui.LocalVideoListActivity;
import com.zendelia.android.biz.camera.ui.RecordActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.editor.ui.VideoEditorFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.UserManager;

/** Shared steps of the local-video tests: one video on the device, the picker reached as a person does, taps. */
final class MediaRun {
    /**
     * Package-visible so that tests can place a second file beside it or compare paths with it.
     */
    final File video;
    private final int durationMs;
    /**
     * Every controller built by open, kept even after its activity has finished, so that close can
     * reach them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    MediaRun(File video, int durationMs) throws Exception {
        this.video = video;
        this.durationMs = durationMs;
        video.getParentFile().mkdirs();
        // Only 2048 zero bytes: the duration and size come from the shadow metadata, not from the
        // file's content.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        DataSource source = DataSource.toDataSource(video.getPath());
        // Metadata is keyed by path, so a MediaMetadataRetriever pointed at this path reports
        // these values.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    /** Starts an activity and remembers it, so that close() destroys it after the test. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup runs, so close can reach it even if setup fails.
        opened.add(controller);
        return controller.setup().visible().get();
    }

    void close() {
        for (ActivityController<?> controller : opened) {
            // The check keeps close from destroying an activity twice; it matters when a test
            // calls close itself and tearDown calls it again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The shot button on the main screen, then the local button of the record screen: the picker with its first video. */
    LocalVideoListActivity openPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Installed before the app launches, so the picker's video query reaches the stub.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOf());
        Activity main = AppRun.launch();
        main.findViewById(R.id.layout_shot).performClick();
        // Each screen's intent is taken from the queue and started with open, since Robolectric
        // does not start activities on its own.
        Activity record = open(RecordActivity.class, next(main, RecordActivity.class));
        record.findViewById(R.id.local_layout).performClick();
        LocalVideoListActivity pick = open(LocalVideoListActivity.class, next(record, LocalVideoListActivity.class));
        assertTrue(AppRun.waitFor(() -> pick.findViewById(R.id.first_img) != null));
        return pick;
    }

    /**
     * The picker, the video tapped and confirmed: the editor, ready (the way EditorTest and the publish test
     * reach it).
     */
    Activity openEditor() throws Exception {
        Activity pick = openPicker();
        MediaRun.tap(pick.findViewById(R.id.local_video_list), pick.findViewById(R.id.first_img));
        pick.findViewById(R.id.title_right_right_layout).performClick();
        // Advances the main looper by one second, because the editor is started only after that
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Activity activity = open(VideoEditorActivity.class, next(pick, VideoEditorActivity.class));
        VideoEditorFragment fragment = (VideoEditorFragment) activity.getFragmentManager()
                .findFragmentById(R.id.video_editor_fragment_container);
        // Waits until the fragment has built its editor and the editor is in state 0; only then is
        // the activity returned.
        assertTrue(AppRun.waitFor(() -> fragment.getVideoEditor() != null && fragment.getVideoEditor().getState() == 0));
        return activity;
    }

    /** Waits until the last activity started is one of this class (the queue is the whole app's), and takes it. */
    static Intent next(Activity from, Class<?> type) {
        // On failure the message names the intent waiting in the queue and the latest toast, which
        // shows what started instead or what error was shown.
        assertTrue(String.valueOf(shadowOf(from).peekNextStartedActivity()) + " " + ShadowToast.getTextOfLatestToast(),
                AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName())));
        // Removes the intent, so the next call waits for a later one.
        return shadowOf(from).getNextStartedActivity();
    }

    /** A tap at the centre of a view in a list, as a finger gives it. */
    static void tap(RecyclerView list, View target) {
        Rect rect = new Rect();
        // The global rect is in window coordinates. Its centre becomes the touch point, and the
        // list's window origin is subtracted below.
        target.getGlobalVisibleRect(rect);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        long t = SystemClock.uptimeMillis();
        // Down and up share the time t, so the pair reads as a tap with no hold. Worked example: a
        // centre at (360, 500) and a list at (0, 200) give the list the point (360, 300).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            // dispatchTouchEvent expects coordinates relative to the list, hence the shift by the
            // list's origin.
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
        }
    }

    /** The device's media store holding the one video (and no music): each column asked for, by its name. */
    final class MediaStoreOf extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI outside external video, music for example, gets an empty cursor with the
            // asked columns.
            if (!uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                return cursor;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns are matched by name, so the order and set of the projection decide the
                // row. Unknown columns get null.
                switch (projection[i]) {
                    case MediaStore.Video.Media._ID: row[i] = "1"; break;
                    case MediaStore.Video.Media.DISPLAY_NAME: row[i] = video.getName(); break;
                    case MediaStore.Video.Media.DATA: row[i] = video.getPath(); break;
                    // The media store keeps this date in seconds: a file modified at 90500 ms
                    // gives 90.
                    case MediaStore.Video.Media.DATE_MODIFIED: row[i] = video.lastModified() / 1000; break;
                    case MediaStore.Video.Media.SIZE: row[i] = video.length(); break;
                    case MediaStore.Video.Media.DURATION: row[i] = durationMs; break;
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
}
