/*
 * Animates a video view's progress bar from target up to 100 as the animator's fraction goes from
 * 0 to 1.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.belralin.videoplayer.ugcplayer.UgcVideoView;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final UgcVideoView videoView;
	final int target;

	public ProgressAnimatorListener(UgcVideoView videoView, int target) {
		this.videoView = videoView;
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		float f = animator.getAnimatedFraction();
		// Example: with target 40, fraction 0.5 gives 0.5*60+40 = 70; fraction 0 gives 40 and
		// fraction 1 gives 100.
		UgcVideoView.getProgressBar(videoView).setProgress((int) (f * (100 - target) + target));
	}
}
