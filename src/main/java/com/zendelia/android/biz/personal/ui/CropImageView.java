/*
 * Shows a bitmap through imageMatrix under a centered crop frame and darkens everything outside
 * that frame. resetFrame sizes the frame from the view and aspectRatio and scales the image to
 * cover it; it runs whenever the view size, the ratio or the bitmap changes, and it discards any
 * pan or zoom. One-finger drags and pinches (through ScaleListener) edit imageMatrix, and
 * keepFrameCovered then shifts the image so that no image edge is left inside the frame.
 * getCroppedImage maps the frame back through the inverted matrix to cut the matching pixels from
 * the bitmap.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪视图: 图片可拖动、缩放、旋转, 居中的裁剪框(按宽高比)之外变暗, getCroppedImage() 取出框内的图
 */
public class CropImageView extends ImageView {
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;

    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view coordinates; each edit is followed by setImageMatrix, and
     * getCroppedImage inverts it.
     */
    private final Matrix imageMatrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final Path maskPath = new Path();
    private float aspectRatio = 1f;
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes ImageView draw with the matrix given through setImageMatrix instead of
        // fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        maskPaint.setColor(MASK_COLOR);
        // With even-odd filling, the frame rectangle added inside the full-view rectangle becomes
        // a hole, so only the area outside the frame is masked.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /** 裁剪框宽/高 */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** 把图片旋转 degrees 度后重新放进裁剪框 */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        // For a quarter turn the copy has swapped sides (400x300 becomes 300x400); going through
        // setImageBitmap refits it to the frame.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true));
    }

    /** 裁剪框内的图片, 尺寸为原图像素 */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        // Start edges are truncated and end edges rounded up, so partly covered pixels are kept:
        // src.left -0.4 gives 0 and src.right 999.6 gives 1000 on a 1000-pixel-wide bitmap.
        int left = clamp((int) src.left, bitmap.getWidth() - 1);
        int top = clamp((int) src.top, bitmap.getHeight() - 1);
        int right = clamp((int) Math.ceil(src.right), bitmap.getWidth());
        int bottom = clamp((int) Math.ceil(src.bottom), bitmap.getHeight());
        // At least one pixel each way, since createBitmap rejects a zero width or height.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /** 裁剪框居中, 占视图的九成; 图片缩放到刚好盖满裁剪框 */
    private void resetFrame() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0; onSizeChanged calls again once it is known.
        if (width == 0 || height == 0) {
            return;
        }
        float frameWidth = width * 0.9f;
        float frameHeight = frameWidth / aspectRatio;
        // A frame too tall for the view is bounded by height instead: a 1920x1080 view with ratio
        // 1 first gets 1728 high, above 972, so the frame becomes 972x972.
        if (frameHeight > height * 0.9f) {
            frameHeight = height * 0.9f;
            frameWidth = frameHeight * aspectRatio;
        }
        frame.set((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2);
        imageMatrix.reset();
        if (bitmap != null) {
            // The larger ratio makes the image cover the frame both ways: a 2000x1000 bitmap in a
            // 972x972 frame scales by 0.972 to 1944x972.
            float scale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2,
                    (height - bitmap.getHeight() * scale) / 2);
        }
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /** 移动后图片仍须盖满裁剪框 */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // An image edge that has moved inside the frame is pushed back by the gap: bounds.left 120
        // against frame.left 54 gives dx -66.
        if (bounds.left > frame.left) {
            dx = frame.left - bounds.left;
        } else if (bounds.right < frame.right) {
            dx = frame.right - bounds.right;
        }
        if (bounds.top > frame.top) {
            dy = frame.top - bounds.top;
        } else if (bounds.bottom < frame.bottom) {
            dy = frame.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a single finger with no pinch in progress drags; during a pinch
                // ScaleListener moves the image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                // Updated even when not dragging, so the first drag step after a pinch does not
                // jump.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Keeps following the finger still down: if index 0 lifts, index 1 is read,
                // otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (bitmap == null) {
                return false;
            }
            float factor = detector.getScaleFactor();
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(bounds);
            // 不能缩小到盖不住裁剪框
            float minFactor = Math.max(frame.width() / bounds.width(), frame.height() / bounds.height());
            // A 1944x972 image over a 972x972 frame gives minFactor max(0.5, 1.0) = 1, so no
            // shrinking; growing is not limited.
            factor = Math.max(factor, minFactor);
            // Scaling about the pinch focus keeps the point between the fingers in place;
            // keepFrameCovered then pulls back edges left inside the frame.
            imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepFrameCovered();
            return true;
        }
    }
}
