/*
 * Holds a progress in [0, mMax] and maps it to an x on a track inset by half the thumb width at
 * each end. It draws the background across the track, the filled drawable from the track's left
 * edge to the thumb, and the thumb centred there. Both the setters and touches go through
 * setProgressInternal, which clamps the value, redraws, and notifies the listener only when the
 * value actually changes. Subclasses reach the geometry through the protected methods.
 */
package com.zendelia.android.biz.editor.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar drawn from three drawables: the track, the filled part and the thumb.
 */
public class SeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUserTouch);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private Drawable mThumb;
    private Drawable mProgressBackground;
    private Drawable mProgressDrawable;
    /**
     * Defaults to 100; setMax floors it at 1 because getThumbCenterX divides by it.
     */
    private int mMax = 100;
    private int mProgress;
    private OnSeekBarChangeListener mListener;

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThumbDrawable(Drawable thumb) {
        mThumb = thumb;
        invalidate();
    }

    public void setProgressBackgroundDrawable(Drawable drawable) {
        mProgressBackground = drawable;
        invalidate();
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressDrawable = drawable;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        // Re-clamps the current progress to the new max; if the progress has to drop, the listener
        // is told with fromUser false.
        setProgressInternal(mProgress, false);
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    private void setProgressInternal(int progress, boolean fromUser) {
        int value = Math.max(0, Math.min(mMax, progress));
        // The listener hears only real changes, so repeated moves over the same value stay silent.
        boolean changed = value != mProgress;
        mProgress = value;
        invalidate();
        if (changed && mListener != null) {
            mListener.onProgressChanged(this, value, fromUser);
        }
    }

    protected int getThumbWidth() {
        return mThumb != null ? Math.max(0, mThumb.getIntrinsicWidth()) : 0;
    }

    /** Left edge of the track. */
    protected int getTrackLeft() {
        return getPaddingLeft() + getThumbWidth() / 2;
    }

    protected int getTrackWidth() {
        // Floored at 1 so the touch mapping never divides by zero.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - getThumbWidth());
    }

    /** x of the thumb's centre. */
    protected float getThumbCenterX() {
        // Example: no padding, a 30 px thumb and a width of 330 give track left 15 and track width
        // 300; max 100 and progress 40 give 15 + 120 = 135.
        return getTrackLeft() + getTrackWidth() * (float) mProgress / mMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        // Height 40 gives 5 px, and integer halving puts 2 px above and 2 px below the centre, so
        // 4 px are drawn.
        int trackHeight = Math.max(2, getHeight() / 8);
        int left = getTrackLeft();
        int right = left + getTrackWidth();
        if (mProgressBackground != null) {
            mProgressBackground.setBounds(left, centerY - trackHeight / 2, right, centerY + trackHeight / 2);
            mProgressBackground.draw(canvas);
        }
        int thumbX = (int) getThumbCenterX();
        if (mProgressDrawable != null) {
            mProgressDrawable.setBounds(left, centerY - trackHeight / 2, thumbX, centerY + trackHeight / 2);
            mProgressDrawable.draw(canvas);
        }
        if (mThumb != null) {
            int w = getThumbWidth() / 2;
            int h = Math.max(0, mThumb.getIntrinsicHeight()) / 2;
            mThumb.setBounds(thumbX - w, centerY - h, thumbX + w, centerY + h);
            mThumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it does not receive the rest of the gesture.
        if (!isEnabled()) {
            return false;
        }
        // Inverse of getThumbCenterX: x 135 in the example above gives round(120 × 100 / 300) =
        // 40. Points past either end are clamped by setProgressInternal.
        int value = Math.round((event.getX() - getTrackLeft()) * mMax / getTrackWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag for the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    // Start is reported before the down event's own progress change, so listeners
                    // see start first.
                    mListener.onStartTrackingTouch(this);
                }
                setProgressInternal(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressInternal(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressInternal(value, true);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
