package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belralin.videoplayer.ugcplayer.UgcPlayerViewImpl;

public final class HideAnimationListener implements Animation.AnimationListener {
	final UgcPlayerViewImpl player;

	public HideAnimationListener(UgcPlayerViewImpl paramUgcPlayerViewImpl) {
		player = paramUgcPlayerViewImpl;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		if ((UgcPlayerViewImpl.getVideoView(player) != null)
				&& (UgcPlayerViewImpl.getVideoView(player).likeImage != null)) {
			UgcPlayerViewImpl.getVideoView(player).likeImage.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
	}
}
