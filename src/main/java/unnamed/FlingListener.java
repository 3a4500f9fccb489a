/*
 * Gesture callbacks for the wheel scroller. A fling resets the scroller's last Y, starts a
 * vertical fling from 0 and posts the scroll message, which ScrollHandler then steps.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final WheelScroller owner;

    FlingListener(WheelScroller scroller) {
        this.owner = scroller;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.lastScrollY = 0;
        // The velocity is negated because ScrollHandler's delta is last minus current Y, so a
        // downward fling yields positive deltas. The Y range is unbounded both ways.
        owner.scroller.fling(0, owner.lastScrollY, 0, (int) (-velocityY), 0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
        // Id 0 is the scroll message, so a finished fling moves on to justifying.
        owner.scheduleMessage(0);
        return true;
    }
}
