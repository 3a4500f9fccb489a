/*
 * Drives the layout's zoom down from startZoom as the animator advances, setting it to
 * startZoom*(1-f).
 */
package unnamed;

import android.animation.ValueAnimator;

import com.belralin.common.v1.view.ZoomFrameLayout;

public final class ZoomFrameListener implements ValueAnimator.AnimatorUpdateListener {
	final ZoomFrameLayout layout;
	final float startZoom;

	public ZoomFrameListener(ZoomFrameLayout layout, float startZoom) {
		this.layout = layout;
		this.startZoom = startZoom;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// Example: startZoom 0.4 at f 0.25 gives 0.3. A value that is not a Float fails this cast.
		float f = ((Float) animation.getAnimatedValue()).floatValue();
		layout.setZoom(startZoom - f * startZoom);
	}
}
