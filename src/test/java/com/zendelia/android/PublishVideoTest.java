package com.zendelia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.follow.service.FollowApiService;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;
import com.zendelia.android.biz.publishvideo.ui.LocationActivity;
import com.zendelia.android.biz.publishvideo.ui.LocationSearchActivity;
import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import unnamed.RetrofitFactory;
import unnamed.StoragePaths;
import unnamed.UserManager;

/**
 * Job M8 from the app's start: a video picked from the device, through the editor to the publish
 * screen, sent with its description and uploaded to the postUrl the answer gives; then online among
 * the user's own videos. Also the rules under it: a large file goes in parts (M8), a high-bitrate
 * one is transcoded first (M9).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {
    private final List<String> actions = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    };
    private MediaRun run;
    private ServiceController<PublishLogicService> service;

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800000077");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver,
                new IntentFilter("upload_video_success"));
    }

    @After
    public void tearDown() {
        if (service != null) {
            // stopSelf does not destroy a service under Robolectric; the system would.
            service.destroy();
        }
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void m8_pickedVideoIsPublishedAndOnline() throws Exception {
        run = new MediaRun(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/picked.mp4"), 8000);
        Activity editor = run.openEditor();
        editor.findViewById(R.id.export).performClick();
        PublishVideoActivity publish = run.open(PublishVideoActivity.class, MediaRun.next(editor, PublishVideoActivity.class));
        // The screen starts the service at once; it gets the video ready while the description is typed.
        startService(publishService(publish));
        publish.mDescEditText.setText("a walk by the river");
        // Private, and at a place found through the place screen's search.
        publish.findViewById(R.id.secret_layout).performClick();
        publish.findViewById(R.id.position_layout).performClick();
        Intent toPlaces = MediaRun.next(publish, LocationActivity.class);
        Activity places = run.open(LocationActivity.class, toPlaces);
        assertTrue(AppRun.waitFor(() -> places.findViewById(R.id.search_edittext) != null));
        places.findViewById(R.id.search_edittext).performClick();
        Intent toSearch = MediaRun.next(places, LocationSearchActivity.class);
        Activity search = run.open(LocationSearchActivity.class, toSearch);
        ((TextView) search.findViewById(R.id.search_edittext)).setText("Ditan");
        assertTrue(AppRun.waitFor(() -> search.findViewById(R.id.location_name) != null
                && "Ditan Park".contentEquals(((TextView) search.findViewById(R.id.location_name)).getText())));
        RecyclerView list = search.findViewById(R.id.list_view);
        MediaRun.tap(list, list.findContainingItemView(search.findViewById(R.id.location_name)));
        assertTrue(search.isFinishing());
        shadowOf(places).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(publish).receiveResult(toPlaces, Activity.RESULT_OK, shadowOf(places).getResultIntent());

        publish.findViewById(R.id.title_right_right_layout).performClick();
        assertTrue(AppRun.waitFor(() -> actions.contains("upload_video_success")));
        Video video = assertOnline("a walk by the river", run.video);
        assertTrue(video.isSecret());
        assertEquals("Ditan Park", video.getUserSelectAddress());
    }

    /** Above 4 MB the file goes up in 4 MB parts, and the server joins them. */
    @Test
    public void largeVideoIsUploadedInParts() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4 * 1024 * 1024 + 1024]);
        }
        publishAndWait(video.getPath(), "a walk by the river");
        assertOnline("a walk by the river", video);
    }

    /**
     * Job M9: a video whose bitrate is above the encoder config's limit is transcoded, and the
     * smaller of the source and the transcoded file is the one uploaded.
     */
    @Test
    public void highBitrateVideoIsTranscodedAndTheSmallestFileUploaded() throws Exception {
        File video = new File(StoragePaths.videoDir, "edited.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64 * 1024]);
        }
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        publishAndWait(video.getPath(), "transcoded");

        File[] encoded = new File(StoragePaths.videoDir).listFiles((dir, name) -> name.startsWith("encode_"));
        assertEquals(1, encoded.length);
        // The transcode is a real file smaller than the source, so it is the one that went up.
        assertTrue(encoded[0].length() > 0 && encoded[0].length() < video.length());
        assertOnline("transcoded", encoded[0]);
    }

    /** The publish service the app asked to start (the queue holds the app's other services too). */
    static Intent publishService(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedService();
        } while (!PublishLogicService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private void startService(Intent intent) {
        service = Robolectric.buildService(PublishLogicService.class, intent).create().startCommand(0, 1);
    }

    /** Starts the service as the publish screen does once the service is gone, and waits for the upload. */
    private void publishAndWait(String path, String desc) {
        PublishLocalVideoInfo info = new PublishLocalVideoInfo();
        info.setSourcePath(path);
        info.setVideoSource(1);
        info.setDesc(desc);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishLogicService.class);
        intent.putExtra("publish_video_info", info);
        intent.putExtra("upload_try_again", true);
        startService(intent);
        assertTrue(AppRun.waitFor(() -> actions.contains("upload_video_success")));
    }

    /** The user's own videos, as the server now lists them: the newest, with this description and this file. */
    static Video assertOnline(String desc, File file) throws Exception {
        retrofit2.Response<Result<VideoData>> mine = RetrofitFactory.createService(FollowApiService.class)
                .getMyVideoList(UserManager.getCurrentUserId(), 0, 20, "0").execute();
        List<Video> videos = mine.body().getData().getList();
        assertEquals(desc, videos.get(0).getDesc());
        try (okhttp3.Response served = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(videos.get(0).getUrl()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), served.body().bytes());
        }
        return videos.get(0);
    }
}
