/*
 * Draws a semi-transparent mask over its bounds with one clear window, height times aspect ratio
 * wide, outlined by a stroke. Touch events passed to onTouchEvent move the window horizontally,
 * centred on the finger and clamped to the bounds. Each move invalidates the drawable and reports
 * progress as the window's left edge divided by the width it can travel. Drawing goes through an
 * offscreen bitmap created in setBounds, so setBounds must run before draw.
 */
package com.zendelia.android.biz.editor.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;

import unnamed.DensityUtils2;

/**
 * 通过Drawable绘制遮罩,继承至Drawble
 * action_down, action_move, action_up 响应滑动,进行镂空部分的移动
 * 滑动过程中 回调 入参 比例(offset / getProgressActualLength())
 */

public class MaskCoverView extends Drawable {

    private Paint mFramePaint;//用来画边框
    private Paint mBackgroundPaint;
    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;
    /**
     * Read only in setBounds; the default 0.75 with a height of 200 gives a 150-wide window.
     */
    private float mAspectRatio = 0.75f;//镂空的宽高比
    private Rect mBounds = new Rect(); //用来保存图片的宽高

    private int mTransparentWidth;//镂空区宽度
    private int mTransparentLocation; //镂空区域最左端x的坐标
    private ScrollProgressListener mProgressListener;

    public MaskCoverView() {
        initPaint();
    }

    private void initPaint() {
        initBgPaint();
        initFramePaint();
    }

    private void initBgPaint() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(BaseApplication.getContext().getResources().getColor(R.color.mask_cover_bg));//蒙版背景色
    }

    private void initFramePaint() {
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setColor(BaseApplication.getContext().getResources().getColor(R.color.color_fe3824));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(DensityUtils2.dpToPx(1.0f)); // 设置画笔宽度
    }

    /**
     * 只支持水平滑动,左右两边贴到边界点后,不可滑动
     */
    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Down, move and up all reposition the window, so the release point is reported too;
        // cancel and other actions are ignored.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            mTransparentLocation = calculateTransAreaLeftX(event);
            invalidateSelf();
            notifyProgress();
        }
    }

    private void notifyProgress() {
        if (mProgressListener != null) {
            float offset = calculateProgress();
            mProgressListener.onProgress(offset);
        }
    }

    private int calculateTransAreaLeftX(MotionEvent event) {
        // Centres the window on the finger. Example: width 400, window 150, x 300 gives 225, which
        // fits; x 380 gives 305, and 305 + 150 ≥ 400 clamps it to 250.
        int x = (int) (event.getX() - mTransparentWidth / 2);
        if (x <= 0) {
            x = 0; //靠边缘时
        } else {
            if (x + mTransparentWidth >= mBounds.width()) {
                x = mBounds.width() - mTransparentWidth;
            }
        }
        return x;
    }

    private float calculateProgress() {
        int length = getProgressActualLength();
        // Ranges from 0 to 1. Example: left edge 125 over a travel of 250 gives 0.5. If the window
        // fills the width, the length is 0 and the float division yields NaN.
        return mTransparentLocation * 1f / length;
    }

    /**
     * 用来计算滑动比例
     */
    private int getProgressActualLength() {
        return mBounds.width() - mTransparentWidth;
    }

    public int getTransparentLocation() {
        return mTransparentLocation;
    }

    public void setTransparentLocation(int transparentLocation) {
        // Neither clamps the value nor notifies the listener.
        this.mTransparentLocation = transparentLocation;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap keeps its pixels between draws, so it is cleared each time before repainting.
        clearCanvas(mMaskCanvas);
        Paint paint = new Paint();

        // Fills only the areas left and right of the window, so the window stays transparent; the
        // frame is then stroked around it.
        drawBackground(mMaskCanvas, mBackgroundPaint);
        drawFrameArea(mMaskCanvas, mFramePaint);
        canvas.drawBitmap(mMaskBitmap, 0, 0, paint);
    }

    // 清空遮罩画布
    private void clearCanvas(Canvas canvas) {
        Paint paint = new Paint();
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(xfermode);
        canvas.drawPaint(paint);
    }

    private void drawBackground(Canvas canvas, Paint paint) {
        canvas.drawRect(0, 0, mTransparentLocation, mBounds.height(), paint); //画镂空左边
        canvas.drawRect(mTransparentLocation + mTransparentWidth, 0, mBounds.width(), mBounds.height(), paint);//画镂空右边
    }

    private void drawFrameArea(Canvas canvas, Paint paint) {
        canvas.drawRect(mTransparentLocation, 0, mTransparentLocation + mTransparentWidth, mBounds.height(), paint);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public void setAspectRatio(float aspectRatio) {
        // Takes effect only on the next setBounds, where the window width is recomputed.
        this.mAspectRatio = aspectRatio;
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        mBounds.set(bounds);
        // A new bitmap is created on every call. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        mMaskBitmap = Bitmap.createBitmap(mBounds.width(), mBounds.height(), Bitmap.Config.ARGB_8888);
        mMaskCanvas = new Canvas(mMaskBitmap);
        mTransparentWidth = (int) (mBounds.height() * mAspectRatio);
    }

    /**
     * 设置蒙版的背景颜色
     */
    public void setBackgroundColor(int color) {
        // Takes effect on the next draw; it does not invalidate.
        mBackgroundPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        mFramePaint.setColor(color);
    }

    public void setProgressListener(ScrollProgressListener listener) {
        this.mProgressListener = listener;
    }

    /**
     * Both methods default to doing nothing. This drawable only calls onProgress.
     */
    public interface ScrollProgressListener {
        default void onProgress(float progress) {
        }

        /** The same move as a time of the video, for listeners that seek. */
        default void onSeekProgressChanged(int time) {
        }
    }
}
