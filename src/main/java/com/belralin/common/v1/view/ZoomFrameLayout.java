/*
 * Stretches a header view when the user drags down while every child is scrolled to its top.
 * onInterceptTouchEvent compares the drag with the touch-down point to decide whether to take the
 * gesture. Once it is taken, onTouchEvent turns each move into extra header height through
 * setZoom. On release or cancel it starts a 200 ms animation whose listener is given this layout
 * and the zoom reached. setZoom keeps the header's first height as a base and sets the layout
 * height to base plus zoom.
 */
package com.belralin.common.v1.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.ZoomFrameListener;

/**
 * FrameLayout whose header (the scaled layout) stretches when its content, already at the top, is
 * pulled down, and springs back on release.
 */
public class ZoomFrameLayout extends FrameLayout {
    /**
     * Half of the finger's movement becomes header growth.
     */
    private static final float PULL_RATIO = 0.5f;
    private final int touchSlop;
    private View scaledLayout;
    /**
     * -1 means the base height has not been read yet. setScaledLayout resets it so a new header is
     * measured afresh.
     */
    private int baseHeight = -1;
    private float downY;
    private float lastY;
    /**
     * True while this layout owns the gesture. It is set during interception and cleared on
     * ACTION_DOWN, UP and CANCEL.
     */
    private boolean zooming;
    /**
     * Extra header height in pixels, kept at 0 or above.
     */
    private float zoom;

    public ZoomFrameLayout(Context context) {
        this(context, null);
    }

    public ZoomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScaledLayout(ViewGroup view) {
        scaledLayout = view;
        baseHeight = -1;
    }

    /** Adds zoom pixels to the header's height. */
    public void setZoom(float zoom) {
        // Clamping at 0 lets an upward drag shrink the header back to its base height but never
        // below it.
        this.zoom = Math.max(0, zoom);
        if (scaledLayout == null) {
            return;
        }
        if (baseHeight < 0) {
            // Read before the first change, so the base excludes any zoom and later calls add to
            // the unstretched height.
            baseHeight = scaledLayout.getHeight();
        }
        ViewGroup.LayoutParams params = scaledLayout.getLayoutParams();
        // Example: base 600 and zoom 45.7 set the height to 645, since the fraction is truncated.
        params.height = baseHeight + (int) this.zoom;
        scaledLayout.setLayoutParams(params);
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            // canScrollVertically(-1) is true when a child can still scroll up, meaning it is not
            // at its top. Any such child blocks the zoom.
            if (getChildAt(i).canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scaledLayout == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Both points restart at the touch-down position, so the slop test measures the whole
            // drag of this gesture.
            downY = lastY = ev.getY();
            zooming = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && contentAtTop()) {
            // Only a downward drag past the touch slop, with every child at its top, takes the
            // gesture; upward drags never do. Returning true sends the rest of the gesture to
            // onTouchEvent.
            zooming = true;
            // Restarts the delta at the interception point, so the slop distance already travelled
            // does not jump the header.
            lastY = ev.getY();
        }
        return zooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no zoom gesture was intercepted, FrameLayout handles the event normally.
        if (!zooming) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a move from y 300 to y 340 adds 20 pixels of zoom.
                setZoom(zoom + (ev.getY() - lastY) * PULL_RATIO);
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                if (zoom > 0) {
                    // Runs 0 to 1 over 200 ms. The listener receives this layout and the zoom at
                    // release. No animation starts when zoom is 0.
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
                    animator.addUpdateListener(new ZoomFrameListener(this, zoom));
                    animator.start();
                }
                break;
            default:
                break;
        }
        // Every event of an intercepted gesture is consumed.
        return true;
    }
}
