/*
 * When an animation ends, hides the like image of the player's video view, and the animation's
 * start and repeat are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belralin.videoplayer.ugcplayer.UgcPlayerViewImpl;

public final class HideAnimationListener implements Animation.AnimationListener {
	final UgcPlayerViewImpl player;

	public HideAnimationListener(UgcPlayerViewImpl player) {
		this.player = player;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Both the video view and its likeImage may be null, so each is checked before hiding.
		// GONE also frees the layout space the image took.
		if ((UgcPlayerViewImpl.getVideoView(player) != null)
				&& (UgcPlayerViewImpl.getVideoView(player).likeImage != null)) {
			UgcPlayerViewImpl.getVideoView(player).likeImage.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
