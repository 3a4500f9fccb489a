/*
 * Drives the feed page's player through one prepare, play, pause and resume cycle under
 * Robolectric. It opens the first video, gives its URL a 3000 ms duration in the shadow metadata
 * retriever, and walks up from the TextureView to the UgcVideoView to reach the player. It then
 * hands over the surface by hand. Before each group of assertions the main looper is idled or its
 * clock advanced, so the player's queued callbacks have run.
 */
package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belralin.videoplayer.ugcplayer.UgcVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;
import com.zendelia.android.social.VideoPageTest;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import unnamed.UserManager;

/**
 * Job M11 through the video page's feed player, opened from the home feed: the player prepares its
 * video once its surface exists, plays while the page is resumed, pauses with it, and starts over
 * at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void m11_feedPlayerPreparesPlaysPausesAndLoops() throws Exception {
        VideoPlayActivity page = VideoPageTest.openFirstVideo();
        String url = VideoPlayActivity.getVideo(page).getUrl();
        // The data source is built from the page and the same URL the video reports, so the
        // player's later getDuration check reads this 3000.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(page, Uri.parse(url)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        // The window gives the TextureView its surface on a device; Robolectric draws none.
        TextureView textureView = page.findViewById(R.id.player_video_surface_view);
        View videoView = textureView;
        // Climbs the parent chain from the surface view until it reaches the enclosing
        // UgcVideoView, whose player every assertion below reads.
        while (!(videoView instanceof UgcVideoView)) {
            videoView = (View) videoView.getParent();
        }
        SimpleExoPlayer player = UgcVideoView.getPlayer((UgcVideoView) videoView);
        // Calling the listener directly with a 720 by 1280 SurfaceTexture is what lets preparation
        // begin. The idle that follows runs the posted work so the state reads READY.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        assertEquals(3000, player.getDuration());
        assertTrue(player.getPlayWhenReady());
        // Once playback is under way the still first-frame image is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.player_video_first_frame_image).getVisibility());

        // One second of clock puts the position at 1000 ms or more, the lower bound checked after
        // the pause.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(page);
        assertFalse(player.getPlayWhenReady());
        long paused = player.getCurrentPosition();
        assertTrue(paused >= 1000 && paused < 3000);

        // Resumed, it plays to the end and starts over.
        instrumentation.callActivityOnResume(page);
        // Example: paused at 1000 ms, another 2500 ms reaches 3500, past the 3000 ms end. After
        // the wrap the position is about 500 ms, which is below the paused position.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertTrue(player.getPlayWhenReady());
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        assertTrue(player.getCurrentPosition() < paused);
    }
}
