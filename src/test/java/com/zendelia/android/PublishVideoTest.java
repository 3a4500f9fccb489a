package com.zendelia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.LocalBroadcastManager;
import android.util.ArrayMap;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.follow.service.FollowApiService;
import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;
import com.zendelia.android.biz.publishvideo.service.PublishLogicService;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import unnamed.BaseStoreListener;
import unnamed.EventBus;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.PublishDraftDao;
import unnamed.RetrofitFactory;
import unnamed.StoragePaths;
import unnamed.UserManager;

/**
 * Job M8: the publish service sends the video's details, uploads the file to the postUrl that the
 * answer gives, and the video is then online among the user's own videos.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {
    private final List<String> actions = new ArrayList<>();
    private volatile boolean loggedIn;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
        }
    };

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        String phone = "13800000077";
        LoginPresenter login = new LoginPresenter(EventBus.getInstance());
        LoginStore store = new LoginStore();
        EventBus.getInstance().register(this, store);
        try {
            login.requestVerificationCode(phone);
            assertTrue(AppRun.waitFor(() -> AppRun.backend.state().lastCode(phone) != null));
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("phone", phone);
            params.put("verifycode", AppRun.backend.state().lastCode(phone));
            params.put("type", "-1");
            login.login(params);
            assertTrue(AppRun.waitFor(() -> loggedIn));
        } finally {
            EventBus.getInstance().unregister(this, store);
        }
    }

    @Subscribe
    public void onLoginStoreChange(BaseStoreListener.StoreChangeEvent event) {
        loggedIn |= "login".equals(event.getOperationType());
    }

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    @Test
    public void publishedVideoIsUploadedAndOnline() throws Exception {
        publishAndCheck(64 * 1024);
    }

    /** Above 4 MB the file goes up in 4 MB parts, and the server joins them. */
    @Test
    public void largeVideoIsUploadedInParts() throws Exception {
        publishAndCheck(4 * 1024 * 1024 + 1024);
    }

    /**
     * Job M10: an upload that fails leaves its draft for the progress strip and says so; retrying
     * from that draft, as the strip's reupload does, publishes it and clears the draft.
     */
    @Test
    public void failedPublishKeepsItsDraftAndTheRetryPublishesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "later.mp4");
        PublishLocalVideoInfo info = new PublishLocalVideoInfo();
        info.setSourcePath(video.getPath());
        info.setVideoSource(1);
        info.setDesc("second try");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter("upload_video_failed"));
        // The file is not there yet: the upload fails.
        runService(info, "upload_video_failed");
        List<PublishLocalVideoInfo> drafts = PublishDraftDao.getInstance(app).loadDrafts();
        assertEquals(1, drafts.size());
        assertEquals("second try", drafts.get(0).getDesc());

        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter("upload_video_success"));
        runService(drafts.get(0), "upload_video_success");
        assertTrue(AppRun.waitFor(() -> PublishDraftDao.getInstance(app).loadDrafts().isEmpty()));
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
        PublishLocalVideoInfo info = new PublishLocalVideoInfo();
        info.setSourcePath(video.getPath());
        info.setVideoSource(1);
        info.setDesc("transcoded");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver,
                new IntentFilter("upload_video_success"));
        runService(info, "upload_video_success");

        File[] encoded = new File(StoragePaths.videoDir).listFiles((dir, name) -> name.startsWith("encode_"));
        assertEquals(1, encoded.length);
        // The transcode is a real file smaller than the source, so it is the one that went up.
        assertTrue(encoded[0].length() > 0 && encoded[0].length() < video.length());
        retrofit2.Response<Result<VideoData>> mine = RetrofitFactory.createService(FollowApiService.class)
                .getMyVideoList(UserManager.getCurrentUserId(), 0, 20, "0").execute();
        try (okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(mine.body().getData().getList().get(0).getUrl()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(encoded[0].toPath()), file.body().bytes());
        }
    }

    private void runService(PublishLocalVideoInfo info, String expected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishLogicService.class);
        intent.putExtra("publish_video_info", info);
        intent.putExtra("upload_try_again", true);
        ServiceController<PublishLogicService> service =
                Robolectric.buildService(PublishLogicService.class, intent).create().startCommand(0, 1);
        try {
            assertTrue(AppRun.waitFor(() -> actions.contains(expected)));
        } finally {
            // stopSelf does not destroy a service under Robolectric; the system would.
            service.destroy();
        }
    }

    private void publishAndCheck(int size) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "picked.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[size]);
        }
        PublishLocalVideoInfo info = new PublishLocalVideoInfo();
        info.setSourcePath(video.getPath());
        info.setVideoSource(1);
        info.setDesc("a walk by the river");
        IntentFilter filter = new IntentFilter("upload_video_success");
        filter.addAction("upload_video_failed");
        filter.addAction("upload_video_progress");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        runService(info, "upload_video_success");
        assertTrue(actions.contains("upload_video_progress"));

        retrofit2.Response<Result<VideoData>> mine = RetrofitFactory.createService(FollowApiService.class)
                .getMyVideoList(UserManager.getCurrentUserId(), 0, 20, "0").execute();
        List<Video> videos = mine.body().getData().getList();
        assertEquals(1, videos.size());
        assertEquals("a walk by the river", videos.get(0).getDesc());
        // The file that the server now serves is the whole video.
        try (okhttp3.Response file = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(videos.get(0).getUrl()).build()).execute()) {
            assertEquals(size, file.body().bytes().length);
        }
    }
}
