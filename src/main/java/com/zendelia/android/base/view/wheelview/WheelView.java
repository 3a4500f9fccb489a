/*
 * Vertical wheel picker that draws an off-screen LinearLayout of item views, because a plain View
 * has no children. onDraw rebuilds that layout to cover the range around currentItem and shifts
 * the canvas so the current item sits between two divider lines. Touch moves are passed to the
 * WheelScroller's listener, and the static accessors give that listener access to doScroll and
 * scrollingOffset. doScroll adds pixels to scrollingOffset and, once more than half an item has
 * passed, changes currentItem and keeps the leftover offset. The ItemRecycler holds item views
 * between rebuilds, and the data-set observer is moved along with the adapter.
 */
package com.zendelia.android.base.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import unnamed.ItemRange;
import unnamed.ItemRecycler;
import unnamed.ItemSelectedListener;
import unnamed.WheelAdapter;
import unnamed.WheelDataObserver;
import unnamed.WheelScrollListener;
import unnamed.WheelScroller;

/**
 * Vertical wheel picker: the adapter's items are drawn around the centre line, the centre one is
 * the current item. Dragging moves the items, a fling keeps them going, and on release the wheel
 * settles on the nearest item.
 */
public class WheelView extends View {
    /**
     * Number of item rows a wrap-content wheel is sized for and that buildViewForMeasuring
     * inflates around the current item.
     */
    private static final int VISIBLE_ITEMS = 5;

    public int currentItem;
    public boolean cyclic;
    public WheelAdapter viewAdapter;
    /** Scroll-session listeners (told on start and end of a scroll). */
    public List<Object> scrollingListeners = new LinkedList<>();

    private final List<ItemSelectedListener> changeListeners = new LinkedList<>();
    private final WheelScroller scroller;
    private final ItemRecycler recycler = new ItemRecycler(this);
    private final DataSetObserver dataObserver = new WheelDataObserver(this);
    private final Paint linePaint = new Paint();
    private LinearLayout itemsLayout;
    /**
     * Adapter index (not wrapped) of the first child of itemsLayout; onDraw uses it to find where
     * currentItem is drawn.
     */
    private int firstItem;
    private int itemHeight;
    /**
     * Pixel shift of the drawn items away from the centred currentItem: positive means they are
     * shifted down.
     */
    private int scrollingOffset;
    private boolean scrollingPerformed;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scroller's listener is built with this view and reaches its private state through
        // the static accessors below.
        scroller = new WheelScroller(context, new WheelScrollListener(this));
        linePaint.setColor(0xFFDDDDDD);
        // Divider lines are one density-independent pixel wide but never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    // ---- accessors used by the scroll listener ----

    public static void setScrollingPerformed(WheelView view, boolean performed) {
        view.scrollingPerformed = performed;
    }

    public static boolean isScrollingPerformed(WheelView view) {
        return view.scrollingPerformed;
    }

    public static void doScroll(WheelView view, int delta) {
        view.doScroll(delta);
    }

    public static int getScrollingOffset(WheelView view) {
        return view.scrollingOffset;
    }

    public static void setScrollingOffset(WheelView view, int offset) {
        view.scrollingOffset = offset;
    }

    public static WheelScroller getScroller(WheelView view) {
        return view.scroller;
    }

    // ---- data ----

    public void setViewAdapter(WheelAdapter adapter) {
        // The observer is moved from the old adapter to the new one, so data changes from a
        // replaced adapter no longer reach this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public void addChangeListener(ItemSelectedListener listener) {
        changeListeners.add(listener);
    }

    /** Selects an item; out of range wraps on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps on a cyclic wheel: with 10 items, -3 becomes 7 and 12 becomes 2.
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        // Selecting the current index again leaves scrollingOffset untouched and notifies no
        // listener.
        if (index != currentItem) {
            // The new item is now drawn centred, so any partial scroll is dropped; doScroll saves
            // and restores its own remainder around this call.
            scrollingOffset = 0;
            currentItem = index;
            for (ItemSelectedListener listener : changeListeners) {
                listener.onItemSelected(currentItem);
            }
            invalidate();
        }
    }

    /** Drops the item views (all caches too when clearCaches) so they are built again. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            // Dropping both recycler lists means no earlier view can be reused with new adapter
            // data.
            recycler.recycledItems = null;
            recycler.discardedItems = null;
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // Without clearing, the recycler gets a default ItemRange to compare the laid-out
            // items against before the redraw.
            recycler.recycleOutOfRange(itemsLayout, firstItem, new ItemRange());
        }
        invalidate();
    }

    // ---- scrolling ----

    private void doScroll(int delta) {
        scrollingOffset += delta;
        int height = getItemHeight();
        // Whole items passed; the sign follows the offset, so pulling down (positive) moves toward
        // lower indexes.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % height;
        // Under half an item of leftover is ignored, over half rounds to one more item. With
        // height 100, currentItem 5, 10 items and an offset of 160: count 1, pos 4, fixPos 60, so
        // pos becomes 3 and count 2; the leftover offset is 160 - 200 = -40.
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // setCurrentItem zeroes scrollingOffset, so the raw value is saved first and reduced by
        // the items actually passed afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * height;
        int viewHeight = getHeight();
        if (viewHeight > 0 && Math.abs(scrollingOffset) > viewHeight) {
            // Folds an offset bigger than the view by the view height: 1200 with height 500
            // becomes 200 + 500 = 700.
            scrollingOffset = scrollingOffset % viewHeight + (scrollingOffset > 0 ? viewHeight : -viewHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // A disabled or empty wheel still consumes every touch, so nothing behind it reacts.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch halts any fling or settle still running.
                scroller.stop();
                scroller.removeScrollMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // After the first move, parents such as scroll views cannot take the gesture
                    // over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int distance = (int) (event.getY() - lastTouchY);
                // lastTouchY moves only when at least a whole pixel was passed, so sub-pixel
                // movement adds up instead of being lost to the int cast.
                if (distance != 0) {
                    scroller.notifyScrollStart();
                    scroller.listener.onScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        // The gesture detector sees every event; when it does not consume the ACTION_UP, justify
        // is called to settle the wheel on an item.
        if (!scroller.gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            scroller.justify();
        }
        return true;
    }

    // ---- item views ----

    private int getItemHeight() {
        // Once a laid-out child reports a height, it is cached until onMeasure sets it again.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        // Until items are laid out, a fifth of the view height is assumed, at least 1, so doScroll
        // never divides by zero: a 250 px view gives 50.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    private ItemRange getItemsRange() {
        int height = getItemHeight();
        int first = currentItem;
        int count = 1;
        // Adds one row above and one below until the view is covered. For a 250 px view with 50 px
        // rows, this gives first = currentItem - 2 and count 5.
        while (count * height < getHeight()) {
            first--;
            count += 2;
        }
        // A partly scrolled wheel needs one more row on the side being revealed, plus any whole
        // rows the offset spans. With offset 70 at height 50, first moves 2 more up and count
        // becomes 7.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / height;
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new ItemRange(first, count);
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (cyclic || index >= 0 && index < viewAdapter.getItemsCount());
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        if (!isValidItemIndex(index)) {
            // Indexes outside a non-cyclic range get the adapter's empty view, reusing one from
            // the discarded list, so the ends still have blank rows.
            return viewAdapter.getEmptyView(ItemRecycler.takeFirst(recycler.discardedItems), itemsLayout);
        }
        // Valid indexes on a cyclic wheel are wrapped into 0..count-1 before the adapter is asked
        // for the view.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getItemView(index, ItemRecycler.takeFirst(recycler.recycledItems), itemsLayout);
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        // A recycled view may still be attached to another parent; ViewGroup.addView throws if the
        // view has a parent, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    private boolean rebuildItems() {
        boolean updated;
        ItemRange range = getItemsRange();
        if (itemsLayout != null) {
            // The recycler removes rows outside the new range and reports the index of what is now
            // the first row.
            int first = recycler.recycleOutOfRange(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            // Even with the same first index, a change in range start or row count means the
            // layout must be measured and laid out again.
            updated = firstItem != range.start || itemsLayout.getChildCount() != range.count;
        }
        // When the kept rows start inside the range, missing rows are prepended one at a time
        // going up; otherwise the list restarts at the range start.
        if (firstItem > range.start && firstItem <= range.getLastIndex()) {
            for (int i = firstItem - 1; i >= range.start; i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.start;
        }
        int first = firstItem;
        // Appends rows below until the range is filled. If a row cannot be made while the layout
        // is still empty, the first index moves forward so it matches the rows actually present.
        for (int i = itemsLayout.getChildCount(); i < range.count; i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private void buildViewForMeasuring() {
        if (itemsLayout != null) {
            recycler.recycleOutOfRange(itemsLayout, firstItem, new ItemRange());
        } else {
            createItemsLayout();
        }
        // Adds the five rows from currentItem + 2 down to currentItem - 2, each at index 0, so the
        // layout ends in ascending order and firstItem is the last row added.
        int half = VISIBLE_ITEMS / 2;
        for (int i = currentItem + half; i >= currentItem - half; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    private int calculateLayoutWidth(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first pass measures the natural width of the rows, and the second fixes the rows to
        // the chosen width. The height stays unspecified in both, so rows keep their own heights.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        // Wrap-content uses the widest row, no less than the suggested minimum and no more than an
        // AT_MOST bound; EXACTLY takes the given size.
        if (mode != MeasureSpec.EXACTLY) {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        } else {
            width = widthSize;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildViewForMeasuring();
        int width = calculateLayoutWidth(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec));
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            if (itemsLayout.getChildAt(0) != null) {
                // This is the only place itemHeight is set from a measured child, and
                // getItemHeight then reuses it.
                itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            }
            // A non-exact height fits five rows: 48 px rows ask for 240 px, cut to the bound under
            // AT_MOST.
            height = Math.max(itemHeight * VISIBLE_ITEMS, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // itemsLayout is not a real child of this View, so it has to be laid out and drawn by
        // hand.
        itemsLayout.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // A changed set of rows has to be measured and laid out again before it is drawn.
        if (rebuildItems()) {
            calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
            itemsLayout.layout(0, 0, getWidth(), getHeight());
        }
        int height = getItemHeight();
        canvas.save();
        // Canvas shift that puts the current row in the middle. With a 250 px view, 50 px rows,
        // currentItem 5 and firstItem 3, top is 100 + (-100) = 0, so row 5 spans 100 to 150 around
        // the centre at 125.
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        // scrollingOffset moves the rows in the same direction as the finger between item changes.
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        float center = getHeight() / 2f;
        // The two divider lines mark the selected row: half an item height above and below the
        // vertical centre.
        canvas.drawLine(0, center - height / 2f, getWidth(), center - height / 2f, linePaint);
        canvas.drawLine(0, center + height / 2f, getWidth(), center + height / 2f, linePaint);
    }
}
