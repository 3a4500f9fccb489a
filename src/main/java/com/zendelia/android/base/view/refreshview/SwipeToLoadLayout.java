/*
 * Pull-to-refresh and pull-up-to-load container whose whole state is the int status plus a float
 * offset. Negative statuses are header-side phases, positive ones are footer-side phases and 0 is
 * idle. onInterceptTouchEvent starts a drag only from idle. onTouchEvent then feeds finger
 * movement, halved, into onDrag, which moves the content and switches between the "swiping" and
 * "release" statuses. onRelease either starts the action or calls reset. moveTo stores the offset,
 * and applyOffset turns it into translations of the content, header and footer. Those translations
 * are applied again after each layout pass, because they depend on the children's positions.
 */
package com.zendelia.android.base.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zendelia.android.R;

import unnamed.RefreshListener;
import unnamed.SwipeFooterCallback;
import unnamed.SwipeStateDispatcher;

/**
 * Pull-to-refresh and pull-up-to-load layout. The child with id swipe_target is the content; a
 * child before it is the refresh header, a child after it the load-more footer (both optional).
 * Pulling the content down past the trigger distance and releasing starts a refresh; so does
 * setRefreshing(true).
 */
public class SwipeToLoadLayout extends FrameLayout {
    /**
     * The sign carries meaning: Status.isRefreshStatus and isNoMore test status < 0, so any new
     * header phase must stay negative and any footer phase positive.
     */
    public static final int STATUS_REFRESH_RETURNING = -4;
    public static final int STATUS_REFRESHING = -3;
    public static final int STATUS_RELEASE_TO_REFRESH = -2;
    public static final int STATUS_SWIPING_TO_REFRESH = -1;
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    public static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    public static final int STATUS_LOADING_MORE = 3;

    /**
     * Finger travel is halved before it moves the content, so the pull feels heavier than the
     * drag.
     */
    private static final float DRAG_RATIO = 0.5f;

    /**
     * Written directly by the static loadMore and reset helpers as well as by the instance code.
     */
    public int status = STATUS_DEFAULT;
    public boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;

    private View headerView;
    private View targetView;
    private View footerView;
    private RefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Both callback objects are created with this layout and receive every phase change;
     * headerCallback gets the refresh side and footerCallback the load-more side.
     */
    private final SwipeCallback headerCallback = new SwipeFooterCallback(this);
    private final StatusCallback footerCallback = new SwipeStateDispatcher(this);

    private final int touchSlop;
    private final int defaultTriggerOffset;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * Content translation in pixels: positive while the header is pulled or shown, negative while
     * the footer is, 0 at rest.
     */
    private float offset;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Status predicates; the status is a STATUS_* value. */
    public static final class Status {
        private Status() {
        }

        public static boolean isRefreshing(int status) {
            return status == STATUS_REFRESHING;
        }

        public static boolean isLoadingMore(int status) {
            return status == STATUS_LOADING_MORE;
        }

        /** True in a refresh phase, i.e. while no load more is under way. */
        public static boolean isNoMore(int status) {
            // Returns exactly what isRefreshStatus returns: true for any negative status.
            return status < STATUS_DEFAULT;
        }

        // header side
        public static boolean isRefreshStatus(int status) {
            return status < STATUS_DEFAULT;
        }

        public static boolean isPullStatus(int status) {
            return status == STATUS_SWIPING_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH;
        }

        public static boolean isLoadStatus(int status) {
            // True only for STATUS_RELEASE_TO_REFRESH, the header having been pulled past its
            // trigger.
            return status == STATUS_RELEASE_TO_REFRESH;
        }

        public static boolean isRefreshingStatus(int status) {
            return status == STATUS_REFRESHING;
        }

        // footer side
        public static boolean isPulling(int status) {
            return status == STATUS_SWIPING_TO_LOAD_MORE || status == STATUS_RELEASE_TO_LOAD_MORE;
        }

        public static boolean isLoading(int status) {
            // True only for STATUS_RELEASE_TO_LOAD_MORE, the footer having been pulled past its
            // trigger.
            return status == STATUS_RELEASE_TO_LOAD_MORE;
        }

        public static boolean isTriggered(int status) {
            return status == STATUS_LOADING_MORE;
        }
    }

    /** Header callbacks: prepare, pull, release, refresh, complete, reset. */
    public abstract class SwipeCallback {
        public abstract void onRefreshing();

        public abstract void onPullProgress(int offset, boolean reachTrigger, boolean automatic);

        public abstract void onLoading();

        public abstract void onRefresh();

        public abstract void onReset();

        public abstract void onComplete();
    }

    /** Footer callbacks: prepare, pull, release, trigger, complete, reset. */
    public abstract class StatusCallback {
        public abstract void onRefreshing();

        public abstract void onPullProgress(int offset, boolean reachTrigger, boolean automatic);

        public abstract void onLoading();

        public abstract void onTrigger();

        public abstract void onReset();

        public abstract void onComplete();
    }

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum finger travel in pixels before a move counts as a pull rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels; at density 3.0 this is 192 px. It is the floor of every trigger
        // distance and the height of the fallback spinner.
        defaultTriggerOffset = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public static View getIndicatorView(SwipeToLoadLayout layout) {
        return layout.headerView;
    }

    public static View getStatusView(SwipeToLoadLayout layout) {
        return layout.footerView;
    }

    public static int getStatus(SwipeToLoadLayout layout) {
        return layout.status;
    }

    public static RefreshListener getRefreshListener(SwipeToLoadLayout layout) {
        return layout.refreshListener;
    }

    public static OnLoadMoreListener getLoadListener(SwipeToLoadLayout layout) {
        return layout.loadMoreListener;
    }

    /** Starts loading more: the footer is shown and the load listener called. */
    public static void loadMore(SwipeToLoadLayout layout) {
        // A negative offset of the footer's trigger height slides the content up so the footer
        // shows below it.
        layout.status = STATUS_LOADING_MORE;
        layout.moveTo(-layout.triggerOffset(layout.footerView));
        layout.footerCallback.onTrigger();
    }

    /** Puts the content back in place and returns to the default status. */
    public static void reset(SwipeToLoadLayout layout) {
        // Sets DEFAULT before moving, so status predicates read by the callbacks already see the
        // idle state.
        layout.status = STATUS_DEFAULT;
        layout.moveTo(0);
        layout.headerCallback.onReset();
        layout.footerCallback.onReset();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        int targetIndex = -1;
        // There is no break, so if several children carry swipe_target the last one wins.
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getId() == R.id.swipe_target) {
                targetIndex = i;
            }
        }
        if (targetIndex < 0 && count > 0) {
            // With no swipe_target id, a single child is the content and with two or more the
            // second child is, so a first child becomes the header.
            targetIndex = count == 1 ? 0 : Math.min(1, count - 1);
        }
        if (targetIndex >= 0) {
            targetView = getChildAt(targetIndex);
            headerView = targetIndex > 0 ? getChildAt(targetIndex - 1) : null;
            footerView = targetIndex + 1 < count ? getChildAt(targetIndex + 1) : null;
        }
        if (headerView == null && targetView != null) {
            // Without a header in the layout a plain spinner shows the refresh.
            headerView = new ProgressBar(getContext());
            // The spinner goes in at index 0, above the content in child order, with a height
            // equal to the default trigger offset; the views chosen above are already held, so the
            // index shift does not matter.
            addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, defaultTriggerOffset));
        }
        // Both indicators start GONE; nothing in this class makes them visible again.
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Translations are computed from getTop and getHeight, which are only final after layout,
        // so the current offset is applied again here.
        applyOffset();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * true shows the header and calls the refresh listener at once; false ends a running refresh
     * and puts the content back.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // A refresh can only start from idle, so a second call during a pull, refresh or load
            // is ignored.
            if (!refreshEnabled || status != STATUS_DEFAULT) {
                return;
            }
            status = STATUS_SWIPING_TO_REFRESH;
            headerCallback.onRefreshing();
            // As the real layout, refresh once the header has moved in, not within the caller's own setup.
            post(() -> {
                if (status == STATUS_SWIPING_TO_REFRESH) {
                    startRefresh();
                }
            });
        } else if (Status.isRefreshing(status)) {
            headerCallback.onComplete();
            // The returning status lasts only until reset, on the next line, sets DEFAULT.
            status = STATUS_REFRESH_RETURNING;
            reset(this);
        }
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        // A positive offset equal to the header's trigger height keeps the header fully in view
        // while the refresh runs.
        moveTo(triggerOffset(headerView));
        headerCallback.onRefresh();
    }

    private int triggerOffset(View indicator) {
        int height = indicator == null ? 0 : indicator.getMeasuredHeight();
        // An unmeasured or short indicator still needs the 64 dp pull: a 120 px header at density
        // 3.0 gives max(120, 192) = 192.
        return Math.max(height, defaultTriggerOffset);
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        applyOffset();
    }

    private void applyOffset() {
        if (targetView != null) {
            targetView.setTranslationY(offset);
        }
        if (headerView != null) {
            // Puts the header's bottom edge at the content's top edge. For a header 192 tall at
            // top 0 and offset 100, the translation is 100 - 192 - 0 = -92, so its bottom sits at
            // 100.
            headerView.setTranslationY(offset - headerView.getMeasuredHeight() - headerView.getTop());
        }
        if (footerView != null) {
            // Puts the footer's top edge at the layout's bottom plus the offset; at offset -192
            // the footer's top is 192 px above the bottom, and it is visible.
            footerView.setTranslationY(getHeight() + offset - footerView.getTop());
        }
    }

    private boolean canScroll(int direction) {
        // Direction -1 asks whether the content can still scroll toward its top and 1 toward its
        // bottom; a missing target counts as unable.
        return targetView != null && targetView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled or without content, the layout never takes a gesture from its children.
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY is the reference for the slop test; lastY is the reference for the drag
                // deltas later.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While a refresh or load is running, or a drag is already under way, no new pull
                // can begin.
                if (status != STATUS_DEFAULT) {
                    break;
                }
                // Measured from the ACTION_DOWN point, not from the last move, so slow movement
                // adds up until it passes the slop.
                float dy = ev.getY() - downY;
                // A downward pull only counts when the content is already at its top; otherwise
                // the child keeps scrolling.
                if (dy > touchSlop && refreshEnabled && !canScroll(-1)) {
                    status = STATUS_SWIPING_TO_REFRESH;
                    headerCallback.onRefreshing();
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreEnabled && footerView != null && !canScroll(1)) {
                    status = STATUS_SWIPING_TO_LOAD_MORE;
                    footerCallback.onRefreshing();
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        // Once true, this steals the rest of the gesture, and later events go to onTouchEvent
        // below.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no pull has claimed get the plain FrameLayout handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Deltas are taken from lastY, so each move adds only its own travel: a 40 px
                // finger move shifts the content 20 px.
                onDrag((y - lastY) * DRAG_RATIO);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // ACTION_CANCEL ends the pull the same way as a lift of the finger.
                onRelease();
                break;
            default:
                break;
        }
        return true;
    }

    private void onDrag(float delta) {
        if (Status.isPullStatus(status)) {
            // The header pull is clamped at 0, so dragging back up cannot push the content above
            // its rest position.
            moveTo(Math.max(0, offset + delta));
            int trigger = triggerOffset(headerView);
            int next = offset >= trigger ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
            // onLoading fires only on the move that crosses the trigger. With a trigger of 192,
            // going from 190 to 196 fires it once; going back to 180 returns to swiping with no
            // extra call.
            boolean entered = next != status && next == STATUS_RELEASE_TO_REFRESH;
            status = next;
            headerCallback.onPullProgress((int) offset, offset >= trigger, false);
            if (entered) {
                headerCallback.onLoading();
            }
        } else if (Status.isPulling(status)) {
            // The footer side mirrors the header: the offset is clamped at or below 0 and compared
            // negated against the footer's trigger.
            moveTo(Math.min(0, offset + delta));
            int trigger = triggerOffset(footerView);
            int next = -offset >= trigger ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE;
            boolean entered = next != status && next == STATUS_RELEASE_TO_LOAD_MORE;
            status = next;
            footerCallback.onPullProgress((int) -offset, -offset >= trigger, false);
            if (entered) {
                footerCallback.onLoading();
            }
        }
    }

    private void onRelease() {
        // Past the trigger the action starts; a pull released short of it is undone by reset.
        if (status == STATUS_RELEASE_TO_REFRESH) {
            startRefresh();
        } else if (status == STATUS_RELEASE_TO_LOAD_MORE) {
            loadMore(this);
        } else if (Status.isPullStatus(status) || Status.isPulling(status)) {
            reset(this);
        }
    }
}
