/*
 * Provides a LinearLayoutManager whose smooth scrolls go through SlowSmoothScroller. It also
 * provides SmoothScrollQueue, a scroll listener that feeds scroll requests to a RecyclerView one
 * at a time. enqueue adds a request and calls processNext, which starts the head request only when
 * no request is current. A later idle scroll state calls finishCurrent, which runs that request's
 * callback and starts the next one. A drag clears both the current and the pending requests, and
 * scrolls to row 0 from far down jump first and finish with a smooth scroll posted to a Handler.
 */
package com.zendelia.android.base.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.SlowSmoothScroller;

public class BaseLinearLayoutManager extends LinearLayoutManager {
    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public BaseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every smooth scroll through this manager targets the given position with a
     * SlowSmoothScroller; the state argument is not read.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller scroller =
                new SlowSmoothScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Runs queued scroll requests one after another. A drag by the user drops
     * the queue and runs the pending callbacks.
     */
    public static final class SmoothScrollQueue extends RecyclerView.OnScrollListener {
        /**
         * Row distance from position 0 beyond which a scroll to the top jumps first; the public
         * constructor passes 5, and a value of 0 or less turns the jump off.
         */
        private final int threshold;
        private List<ScrollRequest> pendingRequests;
        private ScrollRequest currentRequest;
        private boolean dispatching;
        /**
         * True only while processNext performs the jump, so any finishCurrent reached during it
         * leaves the current request in place.
         */
        private boolean ignoreScroll;
        private int scrollState;
        /**
         * One reusable runnable is posted after each jump; its request field records which request
         * that post belongs to.
         */
        private ScrollRunnable scrollRunnable;
        private Handler handler;
        private RecyclerView recyclerView;

        public SmoothScrollQueue(RecyclerView recyclerView) {
            this(recyclerView, 5);
        }

        /**
         * Registers itself on the RecyclerView, so it receives scroll state changes from the
         * moment it is built; the Handler binds to the constructing thread's Looper.
         */
        private SmoothScrollQueue(RecyclerView recyclerView, int threshold) {
            this.pendingRequests = new ArrayList<>();
            this.scrollState = RecyclerView.SCROLL_STATE_IDLE;
            this.scrollRunnable = new ScrollRunnable((byte) 0);
            this.handler = new Handler();
            this.threshold = threshold;
            this.recyclerView = recyclerView;
            this.recyclerView.addOnScrollListener(this);
        }

        /**
         * Negative positions are clamped, so -3 becomes 0; the callback stays null until it is
         * set.
         */
        public static ScrollRequest createRequest(int position) {
            int nonNegativePosition = Math.max(0, position);
            ScrollRequest request = new ScrollRequest();
            request.position = nonNegativePosition;
            return request;
        }

        /**
         * Null requests are dropped. While a request is running, new ones wait in FIFO order until
         * finishCurrent or a drag handles them.
         */
        public final void enqueue(ScrollRequest scrollRequest) {
            if (scrollRequest == null) {
                return;
            }
            this.pendingRequests.add(scrollRequest);
            this.processNext();
        }

        private void processNext() {
            boolean needToScroll = false;
            if (this.currentRequest == null) {
                if (this.pendingRequests.size() > 0) {
                    this.currentRequest = this.pendingRequests.remove(0);
                }
                if (this.currentRequest != null) {
                    RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                    // A scroll is needed only when a layout manager exists, rows are shown and the
                    // first shown row is not the target; otherwise the request counts as already
                    // reached.
                    if (!(layoutManager == null || this.recyclerView.getChildCount() <= 0 || layoutManager.getPosition(this.recyclerView.getChildAt(0)) == this.currentRequest.position)) {
                        needToScroll = true;
                    }
                    if (needToScroll) {
                        // When far from the top, jump near it first and smooth scroll the rest later
                        boolean jumped = false;
                        // Example with threshold 5 and target 0: if the first shown row is 40,
                        // then 40 - 0 > 5, so the view jumps to row 5 and smooth scrolls the rest
                        // later; if it is 3, then 3 > 5 fails and the view smooth scrolls
                        // directly.
                        if (this.threshold > 0 && this.currentRequest.position == 0
                                && layoutManager.getPosition(this.recyclerView.getChildAt(0)) - this.currentRequest.position > this.threshold) {
                            this.ignoreScroll = true;
                            this.recyclerView.scrollToPosition(this.threshold);
                            this.ignoreScroll = false;
                            jumped = true;
                        }
                        if (jumped) {
                            this.scrollRunnable.request = this.currentRequest;
                            this.handler.post(this.scrollRunnable);
                        } else {
                            // Clearing the runnable's request makes any run still posted from an
                            // earlier jump do nothing, because null never matches the non-null
                            // current request.
                            this.scrollRunnable.request = null;
                            this.recyclerView.smoothScrollToPosition(this.currentRequest.position);
                        }
                    } else {
                        // No smooth scroll will bring an idle state here, so the request completes
                        // at once, which runs its callback and moves on to the next request.
                        this.recyclerView.scrollToPosition(this.currentRequest.position);
                        this.finishCurrent();
                    }
                }
            }
        }

        /**
         * Unlike runCallback, this runs the callback whatever canRunCallback holds; with no
         * current request it only tries to start the next one.
         */
        private void finishCurrent() {
            if (!this.ignoreScroll) {
                if (this.currentRequest != null) {
                    ScrollRequest scrollRequest = this.currentRequest;
                    if (scrollRequest.callback != null) {
                        scrollRequest.callback.run();
                    }
                    this.currentRequest = null;
                }

                this.processNext();
            }
        }

        /**
         * Runs the callback only when canRunCallback is true. Requests keep the default of true
         * unless it is changed, and only then are their callbacks skipped here.
         */
        private static void runCallback(ScrollRequest request) {
            if (request.canRunCallback) {
                if (request.callback != null) {
                    request.callback.run();
                }
            }
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            this.scrollState = newState;
            if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                this.finishCurrent();
            } else if (this.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Each dropped request goes through runCallback, so callbacks of requests with
                // canRunCallback false are discarded without running.
                this.dispatching = true;
                if (this.currentRequest != null) {
                    runCallback(this.currentRequest);
                    this.currentRequest = null;
                }

                for (ScrollRequest request : this.pendingRequests) {
                    runCallback(request);
                }

                this.pendingRequests.clear();
                this.dispatching = false;
            }
        }

        final class ScrollRunnable implements Runnable {
            public ScrollRequest request;

            private ScrollRunnable() {
            }

            ScrollRunnable(byte b) {
                this();
            }

            @Override
            public final void run() {
                if (SmoothScrollQueue.this.currentRequest != null) {
                    // A drag or a finish after the post clears or replaces the current request,
                    // and the stale run then skips the smooth scroll.
                    if (request == SmoothScrollQueue.this.currentRequest) {
                        SmoothScrollQueue.this.recyclerView.smoothScrollToPosition(SmoothScrollQueue.this.currentRequest.position);
                    }
                }

                request = null;
            }
        }

        public static final class ScrollRequest {
            int position;
            boolean canRunCallback;
            Runnable callback;

            public ScrollRequest() {
                // A request built directly instead of through createRequest keeps position -1;
                // canRunCallback starts true.
                this.position = -1;
                this.canRunCallback = true;
            }
        }
    }
}
