package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * The handler handles scrolling
 */
final class ScrollHandler extends Handler {
    final WheelScroller owner;

    ScrollHandler(WheelScroller scroller) {
        this.owner = scroller;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.scroller.computeScrollOffset();
        int currY = owner.scroller.getCurrY();
        // The delta runs from the previous Y to the current Y. For example, last 30 and current 50
        // give -20.
        int delta = owner.lastScrollY - currY;
        owner.lastScrollY = currY;
        if (delta != 0) {
            owner.listener.onScroll(delta);
        }

        // Once the final Y is reached, the scroller is forced finished so no further step is
        // posted.
        if (Math.abs(currY - owner.scroller.getFinalY()) <= 0) {
            owner.scroller.getFinalY();
            owner.scroller.forceFinished(true);
        }

        // The same message id is re-posted, one step a frame, until the scroller finishes. A
        // finished scroll step then justifies, and a finished justify step ends the session.
        if (!owner.scroller.isFinished()) {
            owner.handler.sendEmptyMessageDelayed(msg.what, 16);
        } else if (msg.what == 0) {
            owner.justify();
        } else {
            WheelScroller scroller = owner;
            if (scroller.scrolling) {
                scroller.listener.onScrollFinished();
                scroller.scrolling = false;
            }
        }
    }
}
