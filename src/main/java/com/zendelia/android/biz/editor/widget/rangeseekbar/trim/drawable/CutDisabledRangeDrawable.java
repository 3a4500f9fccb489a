/*
 * Paints the trim range of a seek bar. It draws a shaded disabled area left of the start fraction
 * and another right of the end fraction, an optional drawable over the selected span between them,
 * and a centered, shadowed label on that span. The setters only store values, and draw reads them
 * together with the bounds cached in onBoundsChange.
 */
package com.zendelia.android.biz.editor.widget.rangeseekbar.trim.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;

import unnamed.AppUtils;
import unnamed.DensityUtils2;

public class CutDisabledRangeDrawable extends Drawable {
    private float mStartRangeScale;
    private float mEndRangeScale;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    private int mDrawingLeft = Integer.MIN_VALUE;
    /**
     * Right edge of the right disabled area. Until setDrawingArea is called it is
     * Integer.MAX_VALUE, so that area reaches past the right of any bounds.
     */
    private int mDrawingRight = Integer.MAX_VALUE;
    private Drawable mDisableAreaDrawable;
    private Drawable mSelectAreaDrawable;
    private Rect mBounds = new Rect();
    private Paint mPaint;
    private String mSecondsText = "";

    public CutDisabledRangeDrawable(Drawable inactiveAreaDrawable) {
        this(inactiveAreaDrawable, null);
    }

    public CutDisabledRangeDrawable(Drawable disableAreaDrawable, Drawable seekAreaDrawable) {
        this.mDisableAreaDrawable = disableAreaDrawable;
        this.mSelectAreaDrawable = seekAreaDrawable;

        mPaint = new Paint();
        mPaint.setTextSize(BaseApplication.getContext().getResources().getDimension(R.dimen.video_cut_seek_bar_text_size));
        mPaint.setColor(BaseApplication.getContext().getResources().getColor(R.color.white));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
    }

    public void setStartRangeScale(float s) {
        this.mStartRangeScale = s;
    }

    public void setEndRangeScale(float s) {
        this.mEndRangeScale = s;
    }

    public void setDrawingArea(int left, int right) {
        this.mDrawingLeft = left;
        this.mDrawingRight = right;
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.save();

        // Content width inside the horizontal padding, which both fractions scale. Example: bounds
        // 0..440 with 20 px padding on each side give 400, so start 0.25 and end 0.75 put the
        // edges at 20+100=120 and 20+300=320.
        int width = mBounds.width() - mPaddingLeft - mPaddingRight;

        //左边部分
        mDisableAreaDrawable.setBounds(0, mBounds.top + mPaddingTop, mBounds.left + mPaddingLeft + (int) ((width * mStartRangeScale)), mBounds.bottom - mPaddingBottom);
        // One drawable serves both disabled areas, so each must be drawn before its bounds are
        // reset for the other.
        mDisableAreaDrawable.draw(canvas);

        //右边部分
        mDisableAreaDrawable.setBounds(mBounds.left + mPaddingLeft + (int) ((width * mEndRangeScale)), mBounds.top + mPaddingTop, mDrawingRight, mBounds.bottom - mPaddingBottom);
        mDisableAreaDrawable.draw(canvas);

        if (mSelectAreaDrawable != null) {
            mSelectAreaDrawable.setBounds(mBounds.left + mPaddingLeft + (int) ((width * mStartRangeScale)), mBounds.top + mPaddingTop, mBounds.left + mPaddingLeft + (int) ((width * mEndRangeScale)), mBounds.bottom - mPaddingBottom);
            mSelectAreaDrawable.draw(canvas);
        }

        //划选部分
        if (!AppUtils.isEmpty(mSecondsText)) {
            // Left edge of the selection plus half its width, which is its center because the
            // paint aligns text to CENTER. In the example above this is 120 + 400*0.5/2 = 220.
            float x = mBounds.left + mPaddingLeft + (int) ((width * mStartRangeScale)) + width * (mEndRangeScale - mStartRangeScale) / 2.0f;
            // Baseline that centers the text's ascent-to-descent height in the bounds height;
            // ascent is negative, so subtracting it moves the baseline down. Example: height 100,
            // ascent -30, descent 10 give (100-40)/2+30 = 60.
            float y = (mBounds.height() - (mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent)) / 2.0f - mPaint.getFontMetrics().ascent;
            mPaint.setShadowLayer(DensityUtils2.dpToPx(4.7f), 0.0f, DensityUtils2.dpToPx(1.0f), BaseApplication.getContext().getResources().getColor(R.color.cut_video_seek_bar_text_shadow));
            canvas.drawText(mSecondsText, x, y, mPaint);
        }

        canvas.restore();

    }

    public void setText(String text) {
        this.mSecondsText = text;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.mPaddingLeft = left;
        this.mPaddingTop = top;
        this.mPaddingRight = right;
        this.mPaddingBottom = bottom;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mBounds.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        mDisableAreaDrawable.setAlpha(alpha);
        if (mSelectAreaDrawable != null) {
            mSelectAreaDrawable.setAlpha(alpha);
        }
    }

    /**
     * Only the disabled drawable gets the filter; the selected-area drawable and the label are
     * left as they are.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDisableAreaDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDisableAreaDrawable.getOpacity();
    }
}
