/*
 * Draws a strip by tiling one frame across the view's width, then draws a MaskCoverView drawable
 * over it, which holds the position of the clear window. Every touch is passed to the mask and
 * followed by a redraw. The mask reports its progress as a fraction, and init turns that fraction
 * into a time by multiplying it by the value given to setTotal. setThumbnailAspectRatio sets both
 * the tile width used here and the mask's ratio, so the two keep the same shape. The mask gets its
 * bounds only once onSizeChanged sees a nonzero size.
 */
package com.zendelia.android.biz.editor.widget.rangeseekbar.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendelia.android.biz.editor.widget.MaskCoverView;

/**
 * The cover picker: a strip of the video's frames under a mask with one clear window. Moving the
 * window chooses the cover time.
 */
public class CoverRangeSeekBar extends View {

    /** Gives the frame shown in the window. */
    public interface CoverBitmapProvider {
        /**
         * In this class it is called only from onDraw, when no thumbnail bitmap is set, with time
         * 0, the tile width and the view's height.
         */
        Bitmap getCoverBitmap(int coverTime, int coverWidth, int coverHeight);
    }

    private final MaskCoverView mMask = new MaskCoverView();
    private final Rect mRect = new Rect();
    private Bitmap mThumbnail;
    private int mTotal;
    /**
     * Width over height of one tile; it stays 0.75 until setThumbnailAspectRatio receives a
     * positive ratio.
     */
    private float mThumbnailAspectRatio = 0.75f;
    private CoverBitmapProvider mBitmapProvider;
    private MaskCoverView.ScrollProgressListener mProgressListener;

    public CoverRangeSeekBar(Context context) {
        super(context);
        init();
    }

    public CoverRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registering this view as the drawable's callback lets the mask ask for redraws, and
        // verifyDrawable below accepts it so those requests are not dropped.
        mMask.setCallback(this);
        // The mask reports a fraction of its track; listeners get the time of the video.
        mMask.setProgressListener(new MaskCoverView.ScrollProgressListener() {
            @Override
            public void onProgress(float progress) {
                // A NaN fraction is dropped rather than cast, since casting NaN to int gives 0.
                if (mProgressListener != null && !Float.isNaN(progress)) {
                    // Example: progress 0.25 with a total of 8000 reports 2000; while setTotal has
                    // not been called, every report is 0.
                    mProgressListener.onSeekProgressChanged((int) (progress * mTotal));
                }
            }
        });
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == mMask || super.verifyDrawable(who);
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setThumbnailAspectRatio(float ratio) {
        // Zero or negative ratios are ignored, so the tile width in onDraw keeps a positive ratio
        // behind it.
        if (ratio > 0) {
            mThumbnailAspectRatio = ratio;
            mMask.setAspectRatio(ratio);
        }
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        mThumbnail = bitmap;
        invalidate();
    }

    public void setBitmapProvider(CoverBitmapProvider provider) {
        mBitmapProvider = provider;
    }

    public void setProgressListener(MaskCoverView.ScrollProgressListener listener) {
        mProgressListener = listener;
    }

    /** Pixels of the strip per pixel of the editor's layout. */
    public float getRatio() {
        // Example: a 1000×100 view gives 1000 / 100 / 10 = 1.0, and a 2000×100 view gives 2.0;
        // before layout the height is 0 and the result is 1.
        return getHeight() > 0 ? (float) getWidth() / getHeight() / 10f : 1f;
    }

    /** Moves the window by dx pixels. */
    public void handleScroll(int dx) {
        // Only the lower bound of 0 is applied here; the location is then handed to the mask as
        // is.
        setTransparentLocation(Math.max(0, getTransparentLocation() + dx));
    }

    public int getTransparentLocation() {
        return mMask.getTransparentLocation();
    }

    public void setTransparentLocation(int location) {
        mMask.setTransparentLocation(location);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Bounds are set only for positive sizes, so the mask keeps its last bounds if the
            // view shrinks to zero.
            mMask.setBounds(new Rect(0, 0, w, h));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: height 120 and ratio 0.75 give 90 px tiles; a 400 px wide view draws tiles at x
        // 0, 90, 180, 270 and 360, and the last one runs past the edge.
        int frameWidth = Math.max(1, (int) (getHeight() * mThumbnailAspectRatio));
        Bitmap frame = mThumbnail;
        if (frame == null && mBitmapProvider != null) {
            frame = mBitmapProvider.getCoverBitmap(0, frameWidth, getHeight());
        }
        // A recycled bitmap is skipped, because drawing it would throw.
        if (frame != null && !frame.isRecycled()) {
            for (int x = 0; x < getWidth(); x += frameWidth) {
                mRect.set(x, 0, x + frameWidth, getHeight());
                canvas.drawBitmap(frame, null, mRect, null);
            }
        }
        // The mask is drawn after the frames so it covers them everywhere except at the window.
        mMask.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Once the view is laid out, every event returns true, so the whole gesture keeps coming
        // here; the mask's own return value is not used.
        mMask.onTouchEvent(event);
        invalidate();
        return true;
    }
}
