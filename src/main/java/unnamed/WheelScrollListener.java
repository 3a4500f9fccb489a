/*
 * Connects the wheel scroller to the wheel view. On start it marks scrolling as performed. It
 * applies each delta to the view and caps the scrolling offset at one view height either way,
 * stopping the scroller at the cap. On finish it clears the flag and the offset and redraws. On
 * justify it scrolls out the remaining offset.
 */
package unnamed;

import com.zendelia.android.base.view.wheelview.WheelView;

import java.util.Iterator;

public final class WheelScrollListener implements WheelScroller.ScrollListener {
    final WheelView view;

    public WheelScrollListener(WheelView wheelPicker) {
        this.view = wheelPicker;
    }

    @Override
    public final void onScrollStarted() {
        WheelView.setScrollingPerformed(view, true);
        Iterator iterator = this.view.scrollingListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
    }

    @Override
    public final void onScroll(int delta) {
        WheelView.doScroll(view, delta);

        int temHeight = this.view.getHeight();
        // Example: with height 300 an offset of 350 becomes 300 and the scroller stops; -350
        // becomes -300.
        if (WheelView.getScrollingOffset(view) > temHeight) {
            WheelView.setScrollingOffset(view, temHeight);
            WheelView.getScroller(view).stop();
        } else if (WheelView.getScrollingOffset(view) < -temHeight) {
            WheelView.setScrollingOffset(view, -temHeight);
            WheelView.getScroller(view).stop();
        }
    }

    @Override
    public final void onScrollFinished() {
        if (WheelView.isScrollingPerformed(view)) {
            Iterator iterator = this.view.scrollingListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next();
            }
            WheelView.setScrollingPerformed(this.view, false);
        }

        // Zeroed on every finish, even when no scroll was performed, so the next draw starts
        // aligned.
        WheelView.setScrollingOffset(view, 0);
        view.invalidate();
    }

    @Override
    public final void onJustify() {
        // An offset of 1px or less is left as is. Otherwise the scroll distance equals the offset,
        // ScrollHandler reports it as deltas of opposite sign, and a pause of 0 makes
        // WheelScroller use its 400 ms default.
        if (Math.abs(WheelView.getScrollingOffset(view)) > 1) {
            WheelView.getScroller(view).startScroll(WheelView.getScrollingOffset(view), 0);
        }
    }
}
