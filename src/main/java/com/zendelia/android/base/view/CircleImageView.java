/*
 * Clips an image view's drawing to a circle. Each onDraw rebuilds a circular path centred in the
 * view, with a radius of half the shorter side, and clips the canvas to it around the normal image
 * drawing. setSize makes the view square.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (avatars).
 */
public class CircleImageView extends ImageView {
    /**
     * Reused across draws so no path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the view a square of the given size in pixels. */
    public void setSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // With no layout params yet, new ones are created; width and height are set below
            // either way.
            params = new ViewGroup.LayoutParams(size, size);
        }
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Example: a 120×80 view gives centre (60, 40) and radius 40, so everything outside that
        // circle stays undrawn.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore confine the clip to the image drawing, so whatever the canvas draws
        // afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
