/*
 * Holds a kept range, mStartRange to mEndRange, in the units of mTotal. The range is mapped to x
 * positions on a track inset by a 12 dp handle width at each side, and CutDisabledRangeDrawable
 * draws it with a seconds label. A touch down picks the nearer handle without moving it; moves and
 * the final up drag only that handle. Each drag keeps the range at least 1000 units long and at
 * most mMax. Listeners hear start, every move and stop, while setStartRange and setEndRange clamp
 * to [0, total] without notifying anyone.
 */
package com.zendelia.android.biz.editor.widget.rangeseekbar.trim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.widget.rangeseekbar.trim.drawable.CutDisabledRangeDrawable;

/**
 * The trim bar of the cut screen: two handles over the thumbnail strip select the part to keep,
 * in ms of the visible window (0 to total); the part outside is dimmed.
 */
public class VideoCutRangeSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VideoCutRangeSeekBar rangeSeekBar, int leftValue, int rightValue, boolean fromUser);

        void onStartTrackingTouch(VideoCutRangeSeekBar rangeSeekBar, int leftValue, int rightValue);

        void onStopTrackingTouch(VideoCutRangeSeekBar rangeSeekBar, int leftValue, int rightValue);
    }

    private final CutDisabledRangeDrawable mRangeDrawable;
    private OnSeekBarChangeListener mListener;
    /**
     * mTotal and mMax start at 1 and are floored at 1, so the divisions by mTotal in toX, onDraw
     * and the touch mapping never divide by zero.
     */
    private int mTotal = 1;
    private int mMax = 1;
    private int mStartRange;
    private int mEndRange;
    private int mThumbWidth;
    private boolean mDraggingStart;

    public VideoCutRangeSeekBar(Context context) {
        this(context, null);
    }

    public VideoCutRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, for example 36 px at density 3.
        mThumbWidth = (int) (12 * getResources().getDisplayMetrics().density);
        mRangeDrawable = new CutDisabledRangeDrawable(
                new ColorDrawable(getResources().getColor(R.color.video_cut_disabled_area)),
                new ColorDrawable(getResources().getColor(R.color.video_cut_selected_frame)));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setTotal(int total) {
        mTotal = Math.max(1, total);
        invalidate();
    }

    /** The longest range that may be kept. */
    public void setMax(int max) {
        mMax = Math.max(1, max);
    }

    public void setStartRange(int start) {
        // The value is clamped against the total held at the time of the call, so calling this
        // before setTotal clamps to the old total: setStartRange(5000) on a fresh bar gives 1.
        mStartRange = Math.max(0, Math.min(start, mTotal));
        invalidate();
    }

    public void setEndRange(int end) {
        mEndRange = Math.max(0, Math.min(end, mTotal));
        invalidate();
    }

    public int getStartRange() {
        return mStartRange;
    }

    public int getEndRange() {
        return mEndRange;
    }

    public int getLeftRightThumbnailWidth() {
        return mThumbWidth;
    }

    private int trackWidth() {
        // Floored at 1 so the touch mapping never divides by zero before layout or when the view
        // is narrower than two handles.
        return Math.max(1, getWidth() - 2 * mThumbWidth);
    }

    private float toX(int value) {
        // Example: width 1000 and a 36 px handle give a 928 px track; with total 10000, value 2500
        // lands at 36 + 232 = 268.
        return mThumbWidth + trackWidth() * (float) value / mTotal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRangeDrawable.setPadding(mThumbWidth, 0, mThumbWidth, 0);
        mRangeDrawable.setDrawingArea(0, getWidth());
        mRangeDrawable.setBounds(0, 0, getWidth(), getHeight());
        // Both scales are fractions of the total, from 0 to 1.
        mRangeDrawable.setStartRangeScale((float) mStartRange / mTotal);
        mRangeDrawable.setEndRangeScale((float) mEndRange / mTotal);
        // Integer division truncates, so a range of 2999 ms shows "2s".
        mRangeDrawable.setText((mEndRange - mStartRange) / 1000 + "s");
        mRangeDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Inverse of toX: x 268 in the example above gives round(232 × 10000 / 928) = 2500. Points
        // left of the track give negative values, which move then clamps.
        int value = Math.round((event.getX() - mThumbWidth) * mTotal / trackWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the start handle, so when both handles sit at the same x the start is
                // dragged.
                mDraggingStart = Math.abs(event.getX() - toX(mStartRange)) <= Math.abs(event.getX() - toX(mEndRange));
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mStartRange, mEndRange);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, mStartRange, mEndRange);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the dragged handle, keeping the range within max and at least one second. */
    private void move(int value) {
        if (mDraggingStart) {
            // Start ends no later than end − 1000 and no earlier than max(0, end − max), and the
            // outer max wins if the two conflict. Example: end 8000, max 5000 and a finger at 1000
            // give max(3000, 1000) = 3000.
            mStartRange = Math.max(Math.max(0, mEndRange - mMax), Math.min(value, mEndRange - 1000));
        } else {
            // Mirror of the start case: end is at least start + 1000 and at most min(total, start
            // + max). Example: start 2000, total 10000, max 5000 and a finger at 9500 give 7000.
            mEndRange = Math.min(Math.min(mTotal, mStartRange + mMax), Math.max(value, mStartRange + 1000));
        }
        invalidate();
        if (mListener != null) {
            // fromUser is true here because move runs only from onTouchEvent.
            mListener.onProgressChanged(this, mStartRange, mEndRange, true);
        }
    }
}
