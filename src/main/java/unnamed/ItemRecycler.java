/*
 * Keeps two caches of wheel item views removed from a layout. recycledItems holds views for
 * positions that hold data, or any position on a cyclic wheel. discardedItems holds views for
 * positions outside the data. recycleOutOfRange walks the children together with their item
 * indices and moves every child outside the wanted range into one of the caches. takeFirst hands
 * cached views back in the order they were added.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.zendelia.android.base.view.wheelview.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores cached views
 */
public final class ItemRecycler {
    /**
     * Both lists stay null until addView stores the first view in them.
     */
    public List<View> discardedItems;
    private WheelView wheelView;
    public List<View> recycledItems;

    public ItemRecycler(WheelView wheelPicker) {
        this.wheelView = wheelPicker;
    }

    // Moves the child views outside the given range into the caches
    public final int recycleOutOfRange(LinearLayout layout, int firstIndex, ItemRange intraRange) {
        int currFirst = firstIndex;
        int iC = 0;
        while (iC < layout.getChildCount()) {
            if (firstIndex >= intraRange.start && firstIndex <= intraRange.getLastIndex()) {
                iC += 1;
            } else {
                View removedView = layout.getChildAt(iC);
                int itemCount = wheelView.viewAdapter.getItemsCount();
                if ((firstIndex >= 0 && firstIndex < itemCount) || wheelView.cyclic) {
                    recycledItems = addView(removedView, recycledItems);
                } else {
                    discardedItems = addView(removedView, discardedItems);
                }
                // Removing shifts the next child into slot iC, so iC stays while firstIndex still
                // advances.
                layout.removeViewAt(iC);
                // Only removals at the front move the first index; gaps further down do not change
                // it.
                if (iC == 0) {
                    currFirst += 1;
                }
            }
            firstIndex += 1;
        }
        return currFirst;
    }

    /**
     * Creates the list on first use and returns it, so callers must store the result back.
     */
    private static List<View> addView(View currentView, List<View> theRecycle) {
        List<View> tempRecycle = theRecycle;
        if (tempRecycle == null) {
            tempRecycle = new LinkedList();
        }
        tempRecycle.add(currentView);
        return tempRecycle;
    }

    /**
     * Returns null for a null or empty list; otherwise removes and returns the oldest view.
     */
    public static View takeFirst(List<View> theRecycle) {
        View tempView = null;
        if (theRecycle != null && theRecycle.size() > 0) {
            tempView = theRecycle.get(0);
            theRecycle.remove(0);
        }
        return tempView;
    }
}
