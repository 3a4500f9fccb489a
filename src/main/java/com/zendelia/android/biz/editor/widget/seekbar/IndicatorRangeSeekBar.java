/*
 * Keeps two values, mStart and mEnd, in [0, mMax] and maps them to x along a track inset by half
 * the left thumb's width at each end. It draws the background track, the filled span between the
 * two values, both thumbs and each value's text above its thumb. A touch down picks the nearer
 * thumb and moves it at once; later moves drag only that thumb, which move keeps at least the
 * minimum interval from the other. Listeners hear start, each move and stop, while the setters
 * clamp without notifying.
 */
package com.zendelia.android.biz.editor.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs (start and end, in ms) that keeps them at least the minimum
 * interval apart and writes both values above the bar.
 */
public class IndicatorRangeSeekBar extends View {

    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(IndicatorRangeSeekBar seekBar, double minProgress, double maxProgress, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorRangeSeekBar seekBar);

        void onStopTrackingTouch(IndicatorRangeSeekBar seekBar);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mLeftThumb;
    private Drawable mRightThumb;
    private Drawable mProgressBackground;
    private Drawable mProgressDrawable;
    /**
     * Optional; without it, text() draws the raw number.
     */
    private IndicatorSeekBar.Formater mFormater;
    private OnIndicatorSeekBarChangeListener mListener;
    /**
     * Floored at 1 so toX never divides by zero.
     */
    private int mMax = 1;
    private int mMinTimeInterval;
    private int mStart;
    private int mEnd;
    private boolean mDraggingStart;

    public IndicatorRangeSeekBar(Context context) {
        super(context);
        init();
    }

    public IndicatorRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setThumbDrawable(Drawable left, Drawable right) {
        mLeftThumb = left;
        mRightThumb = right;
        invalidate();
    }

    public void setProgressBackgroundDrawable(Drawable drawable) {
        mProgressBackground = drawable;
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressDrawable = drawable;
    }

    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setFormater(IndicatorSeekBar.Formater formater) {
        mFormater = formater;
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        // Lowering max pulls the end down with it; the start is not re-clamped here.
        mEnd = Math.min(mEnd, mMax);
        invalidate();
    }

    public void setMinTimeInterval(int interval) {
        // Negative intervals become 0, which lets the two thumbs meet.
        mMinTimeInterval = Math.max(0, interval);
    }

    public void setStart(int start) {
        // Clamped only to [0, max]; the order against the end and the interval are applied only
        // while dragging.
        mStart = Math.max(0, Math.min(start, mMax));
        invalidate();
    }

    public void setEnd(int end) {
        mEnd = Math.max(0, Math.min(end, mMax));
        invalidate();
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    private int trackLeft() {
        // The track starts half a thumb in from the padding, so a thumb centred on value 0 stays
        // within the padding edge.
        return getPaddingLeft() + thumbWidth() / 2;
    }

    private int trackWidth() {
        // Both thumbs are laid out by the left thumb's width; the right thumb's width is not used
        // for layout. Floored at 1 so the touch mapping never divides by zero.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth());
    }

    private int thumbWidth() {
        return mLeftThumb != null ? Math.max(0, mLeftThumb.getIntrinsicWidth()) : 0;
    }

    private float toX(int value) {
        // Example: no padding, a 40 px thumb and a width of 440 give track left 20 and track width
        // 400; with max 60000, value 15000 lands at 20 + 100 = 120.
        return trackLeft() + trackWidth() * (float) value / mMax;
    }

    private String text(int value) {
        return mFormater != null ? mFormater.getText(value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        // The track is an eighth of the height, at least 2 px, split around the centre; height 48
        // gives 6 px, so 3 px above and 3 px below.
        int half = Math.max(2, getHeight() / 8) / 2;
        if (mProgressBackground != null) {
            mProgressBackground.setBounds(trackLeft(), centerY - half, trackLeft() + trackWidth(), centerY + half);
            mProgressBackground.draw(canvas);
        }
        if (mProgressDrawable != null) {
            mProgressDrawable.setBounds((int) toX(mStart), centerY - half, (int) toX(mEnd), centerY + half);
            mProgressDrawable.draw(canvas);
        }
        drawThumb(canvas, mLeftThumb, toX(mStart), centerY);
        drawThumb(canvas, mRightThumb, toX(mEnd), centerY);
        // The baseline sits at y equal to the text size, which puts both labels in the top band;
        // they are centred on their thumb's x because init set CENTER alignment.
        canvas.drawText(text(mStart), toX(mStart), mTextPaint.getTextSize(), mTextPaint);
        canvas.drawText(text(mEnd), toX(mEnd), mTextPaint.getTextSize(), mTextPaint);
    }

    private void drawThumb(Canvas canvas, Drawable thumb, float x, int centerY) {
        if (thumb != null) {
            // Drawables without an intrinsic size report -1, which becomes 0 here.
            int w = Math.max(0, thumb.getIntrinsicWidth()) / 2;
            int h = Math.max(0, thumb.getIntrinsicHeight()) / 2;
            thumb.setBounds((int) x - w, centerY - h, (int) x + w, centerY + h);
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Inverse of toX: x 120 in the example above gives round(100 × 60000 / 400) = 15000.
        int value = Math.round((event.getX() - trackLeft()) * mMax / trackWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the start thumb. Unlike a handle on the trim bar, the chosen thumb
                // also jumps to the finger on the down event.
                mDraggingStart = Math.abs(event.getX() - toX(mStart)) <= Math.abs(event.getX() - toX(mEnd));
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the dragged thumb, keeping the minimum interval inside [0, max]. */
    private void move(int value) {
        // The interval is capped at max; with max 10000 and an interval of 15000, 10000 is used.
        int interval = Math.min(mMinTimeInterval, mMax);
        if (mDraggingStart) {
            // Start stays in [0, end − interval], and 0 wins when end is below the interval.
            // Example: end 3000 and interval 5000 give max(0, −2000) = 0.
            mStart = Math.max(0, Math.min(value, mEnd - interval));
        } else {
            // Mirror of the start case: end is at least start + interval and at most max, and max
            // wins if the two conflict.
            mEnd = Math.min(mMax, Math.max(value, mStart + interval));
        }
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, mStart, mEnd, true);
        }
    }
}
