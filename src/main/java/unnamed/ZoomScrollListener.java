/*
 * Drives the scroll view's zoom down from startZoom as the animator advances, setting it to
 * startZoom*(1-f).
 */
package unnamed;

import android.animation.ValueAnimator;

import com.belralin.common.v1.view.ZoomScrollView;

public final class ZoomScrollListener implements ValueAnimator.AnimatorUpdateListener {
	final ZoomScrollView scrollView;
	final float startZoom;

	public ZoomScrollListener(ZoomScrollView view, float zoom) {
		scrollView = view;
		startZoom = zoom;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// Example: startZoom 0.6 at f 0.5 gives 0.3. A value that is not a Float fails this cast.
		float f = ((Float) animation.getAnimatedValue()).floatValue();
		scrollView.setZoom(startZoom - f * startZoom);
	}
}
