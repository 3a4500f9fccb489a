/*
 * Extends this package's SeekBar. After the base class draws the track and thumb, it draws the
 * progress text centred on the thumb's x, with the baseline at y equal to the text size. The text
 * comes from the Formater when one is set, and otherwise from the integer progress.
 */
package com.zendelia.android.biz.editor.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A seek bar that writes its value above the thumb.
 */
public class IndicatorSeekBar extends SeekBar {

    /** Turns a value into the text shown. */
    public interface Formater {
        /**
         * This class passes the int progress widened to double, and IndicatorRangeSeekBar passes
         * its int values the same way.
         */
        String getText(double progress);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Formater mFormater;

    public IndicatorSeekBar(Context context) {
        super(context);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp in pixels, so the size follows the user's font scale.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFormater(Formater formater) {
        mFormater = formater;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public String getIndicatorText() {
        return mFormater != null ? mFormater.getText(getProgress()) : String.valueOf(getProgress());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the text lies over the track and thumb.
        canvas.drawText(getIndicatorText(), getThumbCenterX(), mTextPaint.getTextSize(), mTextPaint);
    }
}
