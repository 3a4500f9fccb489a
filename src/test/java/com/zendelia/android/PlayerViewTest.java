package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.TextureView;

import com.belralin.videoplayer.core.PlayerView;
import com.belralin.videoplayer.ugcplayer.UgcPlayerViewImpl;
import com.belralin.videoplayer.ugcplayer.UgcVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import unnamed.ShareData;

/**
 * Job M11: the player view prepares its video once its surface exists, plays while resumed, pauses,
 * and starts over at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {

    @Test
    public void playerPreparesPlaysPausesAndLoops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(activity.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        UgcPlayerViewImpl playerView = new UgcPlayerViewImpl(activity);
        activity.setContentView(playerView);
        final List<String> events = new ArrayList<>();
        ShareData item = new ShareData();
        item.title = video.getPath();
        item.subtitle = "#000000";
        playerView.setVideoInfo(item);
        playerView.setUGCPlayerViewCallback(new PlayerView.UgcPlayerViewCallback() {
            @Override
            public void onProgress(int duration, int position) {
            }

            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onScrollProgress(float step) {
            }

            @Override
            public void onError(Exception e) {
                events.add("error");
            }
        });
        playerView.onResume();

        // The window gives the TextureView its surface on a device; Robolectric draws none.
        TextureView textureView = (TextureView) playerView.findViewById(R.id.player_video_surface_view);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        SimpleExoPlayer player = UgcVideoView.getPlayer(UgcPlayerViewImpl.getVideoView(playerView));
        assertEquals(1, events.size());
        assertEquals("ready", events.get(0));
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        assertEquals(3000, player.getDuration());
        assertTrue(player.getPlayWhenReady());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        playerView.onPause();
        assertFalse(player.getPlayWhenReady());
        long paused = player.getCurrentPosition();
        assertTrue(paused >= 1000 && paused < 3000);

        // Resumed, it plays to the end and starts over.
        playerView.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertTrue(player.getPlayWhenReady());
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        assertTrue(player.getCurrentPosition() < paused);
        playerView.onStop();
    }
}
