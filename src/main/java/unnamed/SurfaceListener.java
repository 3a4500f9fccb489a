/*
 * Ties a UgcVideoView's player to the lifecycle of its TextureView surface. When a surface
 * appears, it is wrapped and handed to the player, and then playback is either resumed or a fresh
 * prepare is started. When the surface is destroyed, the view is marked released and unplayable,
 * and playback is paused.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.belralin.videoplayer.ugcplayer.UgcVideoView;

public final class SurfaceListener implements TextureView.SurfaceTextureListener {
	final UgcVideoView videoView;

	public SurfaceListener(UgcVideoView view) {
		videoView = view;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture paramSurfaceTexture, int paramInt1, int paramInt2) {
		UgcVideoView.getLogTag();
		new StringBuilder("onSurfaceTextureAvailable  width==  ").append(paramInt1).append(" height== ");
		UgcVideoView.setCanPlay(videoView, true);
		// Each new SurfaceTexture gets a new Surface, so the player renders into the current
		// texture.
		UgcVideoView.setSurface(videoView, new Surface(paramSurfaceTexture));
		if (UgcVideoView.getPlayer(videoView) != null)
			UgcVideoView.getPlayer(videoView).setVideoSurface(UgcVideoView.getSurface(videoView));
		// In playback state 3, the player is reused. A view that lost its surface earlier is
		// resumed only if it is paused and still wants to play, and the released flag is cleared
		// first.
		if (UgcVideoView.getPlayer(videoView) != null && UgcVideoView.getPlayer(videoView).getPlaybackState() == 3) {
			if (UgcVideoView.isReleased(videoView) && UgcVideoView.isPaused(videoView) && UgcVideoView.getWantsPlay(videoView)) {
				UgcVideoView.setReleased(videoView, false);
				UgcVideoView.triggerResume(videoView);
			}
		} else {
			// In any other state, the first-ready flag is reset, the screen is kept on and the
			// surface is set again before the player is prepared.
			UgcVideoView.resetFirstReady(videoView, true);
			videoView.setKeepScreenOn(true);
			UgcVideoView.setSurface(videoView, UgcVideoView.getSurface(videoView));
			UgcVideoView.preparePlayer(videoView);
		}
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture paramSurfaceTexture, int paramInt1, int paramInt2) {
		UgcVideoView.getLogTag();
		new StringBuilder("onSurfaceTextureSizeChanged width==  ").append(paramInt1).append(" height = ").append(paramInt2);
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture paramSurfaceTexture) {
		UgcVideoView.getLogTag();
		try {
			// Any Throwable here is swallowed so that teardown cannot crash the surface callback.
			UgcVideoView.setReleased(videoView, true);
			UgcVideoView.setCanPlay(videoView, false);
			videoView.setKeepScreenOn(false);
			UgcVideoView.triggerPause(videoView);
		} catch (Throwable localThrowable) {
		}
		// Returning false means TextureView does not release the SurfaceTexture after this call.
		return false;
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture paramSurfaceTexture) {
	}
}
