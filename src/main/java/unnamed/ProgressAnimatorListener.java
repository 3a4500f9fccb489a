package unnamed;

import android.animation.ValueAnimator;

import com.belralin.videoplayer.ugcplayer.UgcVideoView;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final UgcVideoView videoView;
	final int target;

	public ProgressAnimatorListener(UgcVideoView paramUgcVideoView, int paramInt) {
		videoView = paramUgcVideoView;
		target = paramInt;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		float f = paramValueAnimator.getAnimatedFraction();
		UgcVideoView.getProgressBar(videoView).setProgress((int) (f * (100 - target) + target));
	}
}
