/*
 * Drives the video editor in Robolectric, reaching it through MediaRun as a user would and then
 * checking what the editor holds. setUp logs in and writes an 8-second source video, and tearDown
 * destroys every activity that MediaRun opened. Each test opens the editor, then starts a
 * sub-screen (sticker picker, market or music picker) taken from the started-activity queue with
 * MediaRun.next. Where a sub-screen finishes with a result, the test hands that result back to the
 * editor with receiveResult. It then checks the VideoEditorFragment's editor, its display views or
 * the VideoEditorParams singleton.
 */
package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendelia.android.biz.editor.activity.ChartletMarketActivity;
import com.zendelia.android.biz.editor.activity.VideoEditorActivity;
import com.zendelia.android.biz.editor.model.VideoEditorParams;
import com.zendelia.android.biz.editor.ui.ChartletActivity;
import com.zendelia.android.biz.editor.ui.ChartletTextView;
import com.zendelia.android.biz.editor.ui.VideoEditorFragment;
import com.zendelia.android.biz.music.ui.LocalMusicActivity;
import com.zendelia.android.biz.music.ui.OnLineMusicActivity;
import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.DownloadPaths;

/**
 * The video editor against the backend replacement: a filter applied and the video exported to
 * the publish screen (M4), an image and a typed text sticker from the picker with the cover (M4),
 * a sticker from the market (M5), online music (M6) and local music (M7) as the background music.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * A fresh instance is made in setUp for every test; it holds the source file and every
     * activity opened through it.
     */
    private MediaRun run;

    /**
     * As a JUnit rule it wraps each test together with its setUp and tearDown, so it is in place
     * before the login runs.
     */
    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Before
    public void setUp() throws Exception {
        // Logs in before any activity starts, because each test launches the app from its main
        // screen through MediaRun.
        AppRun.login("13800000079");
        // The 8000 ms given here is the duration that the shadow metadata reports for this file,
        // and m4 reads it back from the editor.
        run = new MediaRun(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/source.mp4"), 8000);
    }

    @After
    public void tearDown() {
        // Destroys the activities still alive. An activity a test has already destroyed, for
        // example through an earlier close(), is skipped.
        run.close();
    }

    @Test
    public void m4_filterIsAppliedAndExportOpensPublish() throws Exception {
        Activity activity = run.openEditor();
        VideoEditorFragment fragment = (VideoEditorFragment) activity.getFragmentManager()
                .findFragmentById(R.id.video_editor_fragment_container);
        // The duration reaches the editor from the shadow metadata registered by MediaRun, not
        // from the 2048-byte file itself.
        assertEquals(8000, fragment.getVideoEditor().getVideoTotalTime());
        // The first click must take the editor to state 1 and the second to state 2, so each click
        // waits for its own state before the next.
        activity.findViewById(R.id.playButton).performClick();
        assertTrue(AppRun.waitFor(() -> fragment.getVideoEditor().getState() == 1));
        activity.findViewById(R.id.playButton).performClick();
        assertTrue(AppRun.waitFor(() -> fragment.getVideoEditor().getState() == 2));

        activity.findViewById(R.id.video_editor_tab_filter).performClick();
        // Polled for because the filter list is not yet in the view tree right after the tab
        // click.
        assertTrue(AppRun.waitFor(() -> activity.findViewById(R.id.video_editor_filters) != null));
        RecyclerView filters = activity.findViewById(R.id.video_editor_filters);
        // More than two entries are required so that index 1 is a real filter; the export at the
        // end expects it to be named "WARM".
        assertTrue(AppRun.waitFor(() -> filters.getChildCount() > 2));
        filters.getChildAt(1).performClick();
        assertTrue(AppRun.waitFor(() -> activity.findViewById(R.id.video_editor_edit_bar).getVisibility() == View.VISIBLE));
        // Picking a filter shows the edit bar and brings the editor back to state 0 before the
        // change is applied.
        assertTrue(AppRun.waitFor(() -> fragment.getVideoEditor().getState() == 0));
        activity.findViewById(R.id.video_editor_edit_apply).performClick();
        // Only an applied edit counts: hasEdit turns true after the apply button, not after the
        // pick alone.
        assertTrue(AppRun.waitFor(() -> fragment.getVideoEditor().hasEdit()));

        activity.findViewById(R.id.export).performClick();
        MediaRun.next(activity, PublishVideoActivity.class);
        // VideoEditorParams is a singleton, so the chosen filter is still readable after the
        // editor has finished.
        assertEquals("WARM", VideoEditorParams.getInstance().getFilterName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void m5_marketStickerIsDownloadedAndPutOnTheEditor() throws Exception {
        Activity editor = run.openEditor();
        ViewGroup display = editor.findViewById(R.id.displayer);
        // Children present before the sticker; the new sticker is expected at exactly this index.
        int before = display.getChildCount();

        // The strip's first entry is "more" while the server's texture switch is open.
        RecyclerView strip = (RecyclerView) ((ViewGroup) editor.findViewById(R.id.chartlet_strip)).getChildAt(0);
        assertTrue(AppRun.waitFor(() -> strip.getChildCount() > 0));
        strip.getChildAt(0).performClick();
        // The intent is kept so that the market is started with the same extras the editor gave
        // it.
        Intent started = MediaRun.next(editor, ChartletMarketActivity.class);
        Activity market = run.open(ChartletMarketActivity.class, started);
        assertTrue(AppRun.waitFor(() -> market.findViewById(R.id.download_button) != null));
        // The title tabs turn the market's pages.
        ViewPager pages = market.findViewById(R.id.view_pager);
        // The right title tab moves the pager to page 1 and the left one back to page 0.
        market.findViewById(R.id.title_content_right).performClick();
        assertEquals(1, pages.getCurrentItem());
        market.findViewById(R.id.title_content_left).performClick();
        assertEquals(0, pages.getCurrentItem());
        // The row is the grandparent of the first download button, and both buttons are looked up
        // inside that row so that apply acts on the entry just downloaded.
        View item = (View) market.findViewById(R.id.download_button).getParent().getParent();
        item.findViewById(R.id.download_button).performClick();
        // The apply button shows only once the download has finished.
        assertTrue(AppRun.waitFor(() -> item.findViewById(R.id.apply_button).getVisibility() == View.VISIBLE));
        item.findViewById(R.id.apply_button).performClick();
        assertTrue(AppRun.waitFor(market::isFinishing));
        // No result is handed over with receiveResult here, unlike the music tests; the sticker
        // still reaches the display after the market finishes.
        assertTrue(AppRun.waitFor(() -> display.getChildCount() > before));
        assertTrue(display.getChildAt(before) instanceof ChartletTextView);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.video_editor_edit_bar).getVisibility());
    }

    /** The entry of the editor's music tab that bears this name. */
    private static View musicEntry(Activity editor, String name) {
        // Clicks the tab on every call, so callers need no earlier state.
        editor.findViewById(R.id.video_editor_tab_music).performClick();
        assertTrue(AppRun.waitFor(() -> editor.findViewById(R.id.video_editor_audios) != null));
        RecyclerView audios = editor.findViewById(R.id.video_editor_audios);
        // A one-element array, because the lambda cannot assign a local variable.
        View[] entry = new View[1];
        assertTrue(AppRun.waitFor(() -> {
            // Only laid-out children are scanned. If several rows carry the name, the last one
            // wins; if none does, the wait fails the assertion.
            for (int i = 0; i < audios.getChildCount(); i++) {
                // contentEquals, since getText returns a CharSequence rather than a String.
                if (name.contentEquals(((TextView) audios.getChildAt(i).findViewById(R.id.name)).getText())) {
                    entry[0] = audios.getChildAt(i);
                }
            }
            return entry[0] != null;
        }));
        return entry[0];
    }

    @Test
    public void m6_onlineMusicIsDownloadedAndBecomesTheBackgroundMusic() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is stored before the editor opens.
        app.getSharedPreferences("cloud_setting_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("musicSwitchOpen", true).commit();
        // Every player source reports 15000 ms with no preparation delay (MediaInfo takes
        // duration, then delay).
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // Registers a 15 s duration for the download paths of the names m1 to m5, so that a
        // downloaded track has a length when it is read.
        for (int i = 1; i <= 5; i++) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(DownloadPaths.getFilePath(
                    "m" + i, DownloadPaths.FileType.MUSIC)), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        }
        Activity editor = run.openEditor();
        VideoEditorFragment fragment = (VideoEditorFragment) editor.getFragmentManager()
                .findFragmentById(R.id.video_editor_fragment_container);

        musicEntry(editor, "Online").performClick();
        Intent started = MediaRun.next(editor, OnLineMusicActivity.class);

        Activity music = run.open(OnLineMusicActivity.class, started);
        assertTrue(AppRun.waitFor(() -> music.findViewById(R.id.music_cover) != null));
        // The row is the parent of the first cover, and the list is the row's parent; taps go
        // through the list as real touches.
        View row = (View) music.findViewById(R.id.music_cover).getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        // The first tap selects the row and shows its button; the tap on the button downloads and
        // finishes the screen.
        MediaRun.tap(list, row);
        assertTrue(AppRun.waitFor(() -> row.findViewById(R.id.btn).getVisibility() == View.VISIBLE));
        View btn = row.findViewById(R.id.btn);
        MediaRun.tap(list, btn);
        assertTrue(AppRun.waitFor(music::isFinishing));
        String musicFile = shadowOf(music).getResultIntent().getStringExtra("request_key_file_path");
        // The path returned in the result must point to a file that was actually written.
        assertTrue(new File(musicFile).exists());

        // Robolectric does not route results between activities, so the music screen's result
        // intent is handed to the editor under the intent that started it.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        assertTrue(AppRun.waitFor(() -> musicFile.equals(fragment.getVideoEditor().getBGMPath())));
    }

    @Test
    public void m7_localMusicBecomesTheBackgroundMusic() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // A 2048-byte file on disk. The media store stub answers only video queries, so the
        // picker's first row must be this file, as the check of the music path shows.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/walk.mp3");
        song.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[2048]);
        }
        Activity editor = run.openEditor();
        VideoEditorFragment fragment = (VideoEditorFragment) editor.getFragmentManager()
                .findFragmentById(R.id.video_editor_fragment_container);
        musicEntry(editor, "Local").performClick();
        Intent started = MediaRun.next(editor, LocalMusicActivity.class);
        Activity picker = run.open(LocalMusicActivity.class, started);
        assertTrue(AppRun.waitFor(() -> picker.findViewById(R.id.music_cover) != null));
        View row = (View) picker.findViewById(R.id.music_cover).getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        MediaRun.tap(list, row);
        // Selecting the row shows its confirm button, which is tapped next.
        assertTrue(AppRun.waitFor(() -> row.findViewById(R.id.sure_btn).getVisibility() == View.VISIBLE));
        MediaRun.tap(list, row.findViewById(R.id.sure_btn));
        assertTrue(AppRun.waitFor(picker::isFinishing));

        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(AppRun.waitFor(() -> song.getPath().equals(fragment.getVideoEditor().getBGMPath())));
        // The label under the video names the picked track.
        TextView name = editor.findViewById(R.id.audio_name);
        // The label shows the file name "walk.mp3", not the full path.
        assertTrue(AppRun.waitFor(() -> "walk.mp3".contentEquals(name.getText())));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.audio_layout).getVisibility());
    }

    @Test
    public void m4_pickedStickerIsAppliedWithTheCover() throws Exception {
        Activity editor = run.openEditor();
        VideoEditorFragment fragment = (VideoEditorFragment) editor.getFragmentManager()
                .findFragmentById(R.id.video_editor_fragment_container);
        ViewGroup display = editor.findViewById(R.id.displayer);
        int before = display.getChildCount();
        // Waits until the image-sticker tab exists before the loop starts to click it.
        assertTrue(AppRun.waitFor(() -> editor.findViewById(R.id.chartlet_layout) != null));
        // An image sticker, then a text sticker.
        for (int tab : new int[]{R.id.chartlet_layout, R.id.chartlet_text_layout}) {
            int count = display.getChildCount();
            editor.findViewById(tab).performClick();
            Intent started = MediaRun.next(editor, ChartletActivity.class);
            // Built directly rather than with run.open, so the test destroys the picker itself
            // inside the loop and close() never sees it.
            ActivityController<ChartletActivity> closed = Robolectric.buildActivity(ChartletActivity.class, started);
            Activity picker = closed.setup().visible().get();
            assertTrue(AppRun.waitFor(() -> picker.findViewById(R.id.chartlet_view) != null));
            View item = picker.findViewById(R.id.chartlet_view);
            // The item's grandparent is the picker's list, which takes the tap.
            MediaRun.tap((RecyclerView) item.getParent().getParent(), item);
            assertTrue(AppRun.waitFor(picker::isFinishing));
            // The closed picker is destroyed, as on a device, before the next one opens.
            closed.pause().stop().destroy();
            // Each pass must add exactly one view: count is read anew at the start of every pass.
            assertTrue(AppRun.waitFor(() -> display.getChildCount() == count + 1));
        }
        assertEquals(View.VISIBLE, editor.findViewById(R.id.video_editor_edit_bar).getVisibility());

        // A double tap on the text sticker opens the input; the typed text goes on the sticker.
        ChartletTextView text = (ChartletTextView) display.getChildAt(before + 1);
        // All four events share the time t, so the two taps fall inside any double-tap window;
        // they land on the sticker's centre in display coordinates.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            display.dispatchTouchEvent(MotionEvent.obtain(t, t, action, text.getCenterXValue(), text.getCenterYValue(), 0));
        }
        // The dialog opened by the double tap is the most recent one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment_text)).setText("Hello");
        input.findViewById(R.id.post_comment_btn).performClick();
        assertEquals("Hello", text.getText());

        editor.findViewById(R.id.video_editor_edit_apply).performClick();
        // Applying writes a cover. The path is first waited for as non-empty, and then the file at
        // that path must exist.
        assertTrue(AppRun.waitFor(() -> !fragment.getVideoEditor().getVideoCoverPath().isEmpty()));
        assertTrue(new File(fragment.getVideoEditor().getVideoCoverPath()).exists());
        assertTrue(AppRun.waitFor(() -> fragment.getVideoEditor().hasEdit()));
        // The typed text is carried into the editor's text list when the edit is applied.
        assertTrue(fragment.getVideoEditor().getTextList().contains("Hello"));

        // The sticker strip still answers: its first entry opens the market.
        RecyclerView strip = (RecyclerView) ((ViewGroup) editor.findViewById(R.id.chartlet_strip)).getChildAt(0);
        // The strip is read again after the edits, and its first entry must still start the
        // market.
        strip.getChildAt(0).performClick();
        MediaRun.next(editor, ChartletMarketActivity.class);
    }

    @Test
    public void m4_pickerLeftBeforeTheEditorOpensStartsNoEditor() throws Exception {
        // The same steps as openEditor, but without the one-second idle that would let the editor
        // start.
        Activity pick = run.openPicker();
        MediaRun.tap(pick.findViewById(R.id.local_video_list), pick.findViewById(R.id.first_img));
        pick.findViewById(R.id.title_right_right_layout).performClick();
        // The user leaves the picker within the second before the editor would open.
        run.close();
        // Runs whatever was posted for the next second. Since the picker is gone, nothing may
        // start the editor.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Drains every intent still queued; none of them may name the editor.
        for (Intent started; (started = shadowOf(pick).getNextStartedActivity()) != null; ) {
            assertNotEquals(VideoEditorActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
