/*
 * Stretches a header view when the scroll view is dragged down at its top, without intercepting
 * touches. onTouchEvent halves each move's delta and, at scroll position 0, feeds it to setZoom
 * and consumes the event instead of scrolling. On release or cancel, the last position is
 * forgotten and, if the header is stretched, a 200 ms animation starts with this view and the zoom
 * reached. setZoom adds the zoom to the header's first recorded height.
 */
package com.belralin.common.v1.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import unnamed.ZoomScrollListener;

/**
 * ScrollView whose header (the scaled layout) stretches when the content is pulled down at the
 * top, and springs back on release.
 */
public class ZoomScrollView extends ScrollView {
    private static final float PULL_RATIO = 0.5f;
    private View scaledLayout;
    private int baseHeight = -1;
    /**
     * -1 means no move has been seen in this gesture yet. The first ACTION_MOVE takes its own y,
     * so its delta is zero.
     */
    private float lastY = -1;
    private float zoom;

    public ZoomScrollView(Context context) {
        super(context);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaledLayout(View view) {
        scaledLayout = view;
        baseHeight = -1;
    }

    /** Adds zoom pixels to the header's height. */
    public void setZoom(float zoom) {
        this.zoom = Math.max(0, zoom);
        if (scaledLayout == null) {
            return;
        }
        if (baseHeight < 0) {
            // The base is captured once, before any zoom is applied, and is reset only by
            // setScaledLayout.
            baseHeight = scaledLayout.getHeight();
        }
        ViewGroup.LayoutParams params = scaledLayout.getLayoutParams();
        params.height = baseHeight + (int) this.zoom;
        scaledLayout.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scaledLayout != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (lastY < 0) {
                        lastY = ev.getY();
                    }
                    float dy = (ev.getY() - lastY) * PULL_RATIO;
                    lastY = ev.getY();
                    // At the top, a downward delta grows the header. While zoom is positive, an
                    // upward delta shrinks it first, and returning true stops ScrollView from also
                    // scrolling. Example: zoom 30 and a move up of 80 px give dy -40, which
                    // setZoom clamps to 0.
                    if (getScrollY() == 0 && (dy > 0 || zoom > 0)) {
                        setZoom(zoom + dy);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The reset keeps the next gesture's first move from using this gesture's last
                    // position.
                    lastY = -1;
                    if (zoom > 0) {
                        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
                        animator.addUpdateListener(new ZoomScrollListener(this, zoom));
                        animator.start();
                    }
                    break;
                default:
                    break;
            }
        }
        // Moves not used for zoom, plus up and cancel, still reach ScrollView, so it scrolls and
        // flings as usual.
        return super.onTouchEvent(ev);
    }
}
