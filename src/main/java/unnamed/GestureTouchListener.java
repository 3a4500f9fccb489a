/*
 * Passes every touch on a view to a GestureDetector and reports whether the detector consumed it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belralin.videoplayer.ugcplayer.UgcPlayerViewImpl;

public final class GestureTouchListener implements View.OnTouchListener {
	final UgcPlayerViewImpl player;
	final GestureDetector detector;

	public GestureTouchListener(UgcPlayerViewImpl playerView, GestureDetector detector)
	{
		player = playerView;
		this.detector = detector;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// When false is returned, the event is left for the view's normal touch handling.
		return detector.onTouchEvent(event);
	}
}
