/*
 * Sizes an image view from its width. After the normal measure, a ratio above zero replaces the
 * measured height with width times ratio, truncated. A ratio of zero or less keeps the normal
 * height.
 */
package com.belralin.common.v1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width: height = width * aspect ratio (when the ratio is set).
 */
public class AspectRatioImageView extends ImageView {
    private float aspectRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** ratio is height over width. */
    public void setAspectRatio(float ratio) {
        // Setting an equal ratio skips requestLayout, so repeated calls with the same value cost
        // no layout pass.
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            // Example: width 300 and ratio 0.75 give height 225. The height spec is not consulted
            // here, so the result can exceed what the parent offered.
            setMeasuredDimension(width, (int) (width * aspectRatio));
        }
    }
}
