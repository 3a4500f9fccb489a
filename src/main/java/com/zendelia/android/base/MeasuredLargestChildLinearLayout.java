/*
 * A LinearLayout that, after the normal measure pass, grows its cross-axis size to fit its largest
 * child plus padding. When horizontal it adjusts the height, and when vertical it adjusts the
 * width. It only ever enlarges the size LinearLayout measured, and the main-axis size stays as
 * measured.
 */
package com.zendelia.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MeasuredLargestChildLinearLayout extends LinearLayout {
    public MeasuredLargestChildLinearLayout(Context context) {
        super(context);
    }

    public MeasuredLargestChildLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredLargestChildLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MeasuredLargestChildLinearLayout(Context context, AttributeSet attrs,
                                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        // With no children, the size LinearLayout measured stands.
        if (childCount <=0) {
            return;
        }

        // Horizontal:
        if (getOrientation() == HORIZONTAL) {
            int parentHeight = getMeasuredHeight();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Example: measured height 40, top and bottom padding 4 each, children 30 and 50
                // tall. Then 30+8=38 keeps 40, and 50+8=58 raises it to 58.
                if (parentHeight < child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()) {
                    parentHeight = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                }
            }
            // heightMeasureSpec is not consulted again, so the enlarged height is not clamped to
            // the parent's limit.
            setMeasuredDimension(getMeasuredWidth(), parentHeight);

        } else { // Vertical
            int parentWidth = getMeasuredWidth();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Same rule on the width axis, using the child's width plus left and right
                // padding.
                if (parentWidth < child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight()) {
                    parentWidth = child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
                }
            }
            setMeasuredDimension(parentWidth, getMeasuredHeight());
        }
    }
}
