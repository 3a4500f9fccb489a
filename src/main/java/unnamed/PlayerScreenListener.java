/*
 * Pauses the player when the screen goes off and resumes it when the screen comes on or the user
 * is present. Both checks are done through UgcPlayerViewImpl's static helpers.
 */
package unnamed;

import com.belralin.videoplayer.ugcplayer.UgcPlayerViewImpl;

public final class PlayerScreenListener implements ScreenStateMonitor.ScreenListener {
	final UgcPlayerViewImpl player;

	public PlayerScreenListener(UgcPlayerViewImpl player) {
		this.player = player;
	}

	@Override
	public final void onScreenOff() {
		// The returned log tag is discarded.
		UgcPlayerViewImpl.getLogTag();
		UgcPlayerViewImpl.screenPause(player);
	}

	@Override
	public final void onScreenOn() {
		UgcPlayerViewImpl.screenResume(player);
	}

	@Override
	public final void onUserPresent() {
		UgcPlayerViewImpl.getLogTag();
		UgcPlayerViewImpl.screenResume(player);
	}
}
