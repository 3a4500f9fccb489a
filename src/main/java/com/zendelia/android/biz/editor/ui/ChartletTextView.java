/*
 * Draws an editable text bubble over a bitmap inside a parent view and turns touch gestures into
 * edits of two matrices. mContentMatrix places the bitmap that carries the text, and mFrameMatrix
 * places the outline and its corner buttons. setParent must come before setBitmap, which reads the
 * parent's size to center the bitmap, fit its longer side to MAX_LENGTH, size the frame and load
 * the button icons. onDraw re-renders the text into a fresh copy of the original bitmap, then
 * draws the frame at the transformed corners and stores the button rectangles that onTouchEvent
 * hit-tests. Every gesture posts the same translate, scale, rotate or mirror to both matrices, so
 * the content and the frame stay aligned.
 */
package com.zendelia.android.biz.editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.MotionEventCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.model.BubblePropertyModel;

import unnamed.CommonUtils;
import unnamed.FileUtil;
import unnamed.StoragePaths;

/**
 * Does not call super.onDraw, so the ImageView's own drawable is never painted; everything visible
 * comes from mContentBitmap, the state context or the frame lines and icons.
 */
public class ChartletTextView extends ImageView {
    private static final String TAG = "BubbleTextView";

    /**
     * Button icons are drawn at 70% of their decoded size, so a 60 px icon gets a 42 px square
     * rectangle.
     */
    private static final float BITMAP_SCALE = 0.7f;

    // 视频动态贴纸边框触摸标志
    private boolean isInBitmap;
    /**
     * isInResize is set when a press lands near the bottom-right button and sends ACTION_MOVE into
     * rotate-and-scale. isInSide is set when a press lands inside the frame and sends ACTION_MOVE
     * into dragging. UP and CANCEL clear both.
     */
    private boolean isInResize;
    private boolean isInSide;

    // 第一个触摸点的坐标
    private float lastX;
    private float lastY;

    // 旋转角度
    private float lastRotateDegree;

    // 两点缩放标志
    private boolean isPointerDown = false;

    /**
     * Half of the content bitmap's diagonal, set by setDiagonalLength from the unscaled size; a
     * 300x400 bitmap gives hypot(300,400)/2 = 250.
     */
    private double halfDiagonalLength;
    /**
     * Two fingers closer than 20 px do not start a pinch, and a pinch distance under 20 px during
     * a move counts as no scaling.
     */
    private final float pointerLimitDis = 20f;
    /**
     * Damps pinch zoom. oldDis is fixed at pointer-down, so every move event posts 1 + 0.09 *
     * (ratio - 1) again; fingers at twice the start distance post 1.09 on each event, and the
     * effect compounds.
     */
    private final float pointerZoomCoeff = 0.09f;
    /**
     * Serves two purposes: the 0.5 px movement threshold that sets isMove, and the tolerance
     * pointInRect allows when it compares areas.
     */
    private final float moveLimitDis = 0.5f;

    /**
     * Set only by setNinePatchDrawable to the content bitmap's unscaled bounds around (mCenterX,
     * mCenterY).
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * Finger spacing recorded at ACTION_POINTER_DOWN, used as the reference for every later pinch
     * move.
     */
    private float oldDis;

    private Matrix mContentMatrix = new Matrix();
    private Matrix mFrameMatrix = new Matrix();

    /**
     * Snapshots taken by recordCurrMatrix and null until then; calculateCenterXYAndMatrix moves
     * them along with the live matrices when the view is resized.
     */
    private Matrix mPreFrameMatrix;
    private Matrix mPreContentMatrix;

    private Bitmap extendBitmap;
    private Bitmap originBitmap;

    private boolean isShowFrame = true;
    private boolean isEdit = true;

    /**
     * Recomputed in initBitmaps as ratios against the unscaled content width, so pinching keeps
     * the width between 1/8 of the parent width and the full parent width.
     */
    private float MIN_SCALE = 0.5f;
    private float MAX_SCALE = 1.5f;

    private int mPaddingSize;

    private float oringinWidth = 0;
    private Bitmap deleteBitmap;
    private Bitmap menuBitmap;
    private Bitmap flipVBitmap;
    private Bitmap resizeBitmap;
    private int deleteBitmapWidth;
    private int deleteBitmapHeight;
    private int menuBitmapWidth;
    private int menuBitmapHeight;
    private int flipVBitmapWidth;
    private int flipVBitmapHeight;
    private int resizeBitmapWidth;
    private int resizeBitmapHeight;
    private Rect dst_delete;
    private Rect dst_menu;
    private Rect dst_flipV;
    private Rect dst_resize;

    /**
     * Bound to mContentBitmap in setBitmap; onDraw binds it to each new copy before text is drawn.
     */
    private Canvas canvasText;
    private final String defaultStr;
    private String mStr = "";
    private float mFontSize;
    /**
     * Size in sp, applied by init and setText. The layout code shrinks the paint below this size,
     * so setText puts it back before each re-layout.
     */
    private final float mDefultSize = 80.0f;
    private final float mMaxFontSize = 30f;
    private final float mMinFontSize = 2f;
    private final float mDefaultMargin = 20f;
    private float mMargin = mDefaultMargin;
    private TextPaint mFontPaint;
    private Paint localPaint;
    private Paint mShadowPaint;
    /**
     * True until the first text render in onDraw's plain-bitmap branch, so the text is drawn once
     * even if it has not changed.
     */
    boolean isInit = true;
    private boolean isDown = false;
    private boolean isMove = false;
    private boolean isUp = false;
    private boolean isTop = true;
    private Bitmap mFrameBitmap;
    private Bitmap mContentBitmap;
    /**
     * Default video size, used when converting centers between view pixels and video pixels and
     * when choosing the scale for saveBitmap.
     */
    private int mVideoWidth = 480;
    private int mVideoHeight = 640;

    /**
     * Pixel gap between text lines, and also the step by which the font size shrinks while the
     * text is being fitted.
     */
    private final int RAW_SPACE = 3;

    private int mInitBitmapWidth;
    private int mInitBitmapHeight;

    /**
     * Size of the blank transparent bitmap that setBitmap creates when it is given null.
     */
    private final int mBitmapWidth = 500;
    private final int mBitmapHeight = 500;
    /**
     * 150 dp, turned into pixels once in init; setBitmap scales the bitmap so that its longer side
     * ends up this many pixels long.
     */
    private int MAX_LENGTH = 150;

    /**
     * Bubble center in view pixels, kept in step with drags and layout scaling; getCenterX and
     * getCenterY convert it to video pixels.
     */
    private float mCenterX;
    private float mCenterY;
    private StateContext mStateContext;
    private DisplayMetrics dm;
    private NinePatchDrawable mContentNinePatchDrawable;
    private float mMinWidth = -1;
    private float mMaxWidth = -1;
    private float mMaxWidthPercent;
    private float mContentBitmapScale;
    private View mParent;
    private float mTextPaddingTopScale;
    private int mContentBitmapMaxWidth;
    /**
     * Text size fitted on the first nine-patch draw; 0 means it has not been computed yet, and
     * later draws reuse it.
     */
    private float mInitOneWordSize;
    private boolean mTextEnable;
    /**
     * How many words of the initial size fit in the maximum width; 864 px at a size of 48 gives
     * 18.
     */
    private int mMaxWordCountInMaxWidth;
    private int wordsDisplayedAreaSize;
    private float mTextPaddingLeftScale;
    private float mTextPaddingRightScale;
    private final long bubbleId;
    private OperationListener operationListener;
    private String mPreviousInputWords;
    /**
     * Left plus right text padding in pixels of the content bitmap; paddings of 0.1 and 0.1 on a
     * 400 px wide bitmap give 80.
     */
    private int mBothSidesPaddingSize;
    /**
     * Time of the last single press inside the frame, used to detect double presses.
     */
    private long preClicktime;
    private float mTextPaddingBottomScale;

    private void init() {
        // Converts MAX_LENGTH in place, so init must run only once per instance; each constructor
        // calls it exactly once.
        MAX_LENGTH = CommonUtils.dpToPx(MAX_LENGTH);

        dm = this.getResources().getDisplayMetrics();
        dst_delete = new Rect();
        dst_resize = new Rect();
        dst_flipV = new Rect();
        dst_menu = new Rect();

        localPaint = new Paint();
        // The frame outline is drawn as a 1 dp stroke, and mShadowPaint draws a second copy of it
        // 2 px away.
        localPaint.setColor(getResources().getColor(R.color.publish_video_text_hint_color));
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(CommonUtils.dpToPx(1.0f));

        mFontSize = mDefultSize;
        mFontPaint = new TextPaint();
        // The size is given in sp and turned into pixels through the display metrics, so 80 sp at
        // a scale of 3 becomes 240 px.
        mFontPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mFontSize, dm));
        // fontColor is final and read here, so every constructor has to assign it before it calls
        // init.
        mFontPaint.setColor(fontColor);
        mFontPaint.setTextAlign(Paint.Align.CENTER);
        mFontPaint.setAntiAlias(true);

        initShadowPaint();
        isInit = true;

        mStr = defaultStr;

        // A new state context has no current state, so the first nine-patch draw installs an
        // InitWidthState.
        mStateContext = new StateContext();
    }

    private void initShadowPaint() {
        mShadowPaint = new Paint();
        mShadowPaint.setColor(getResources().getColor(R.color.chartlet_text_frame_line_shadow));
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setDither(true);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStrokeWidth(CommonUtils.dpToPx(1.0f));
    }

    private boolean needExtendDisplayWidth(TextPaint textPaint, String msg, int maxWidthInBitmap) {
        boolean isNeedExtend = false;

        // The measured width is cut down to an int before the comparison, and a width equal to the
        // limit already counts as needing extension.
        int realTextWidth = (int) textPaint.measureText(msg);
        if (realTextWidth >= maxWidthInBitmap) {
            isNeedExtend = true;
        }

        return isNeedExtend;
    }

    /**
     * A second press inside the frame within 200 ms of the last recorded one counts as a double
     * press.
     */
    private final long doubleClickTimeLimit = 200;

    public ChartletTextView(Context context) {
        super(context);
        // Each constructor fills in the placeholder text and the color before init, because init
        // copies both into mStr and mFontPaint.
        defaultStr = getContext().getString(R.string.double_click_input_text);
        fontColor = Color.BLACK;
        bubbleId = 0;
        init();
    }

    public ChartletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultStr = getContext().getString(R.string.double_click_input_text);
        fontColor = Color.BLACK;
        bubbleId = 0;
        init();
    }

    public ChartletTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultStr = getContext().getString(R.string.double_click_input_text);
        fontColor = Color.BLACK;
        bubbleId = 0;
        init();
    }

    /**
     * The given color becomes the text color, and bubbleId is passed on through calculate.
     */
    public ChartletTextView(Context context, int color, long bubbleId) {
        super(context);
        defaultStr = getContext().getString(R.string.double_click_input_text);
        this.fontColor = color;
        this.bubbleId = bubbleId;
        init();
    }

    float getInitOneWordSize() {
        return mInitOneWordSize;
    }

    int getBothSidesPaddingSize() {
        return mBothSidesPaddingSize;
    }

    /**
     * Mutates the given paint in place. The shown caller passes mFontPaint, so the shrunken size
     * stays on the shared paint.
     */
    private float reduceWordFitDisplay(String text, Paint textPaint, int maxWidth, int maxHeight) {
        float textHeight;
        float textWidth;
        int lineNum;
        while (true) {
            // The line count rounds up; a width of 700 with a limit of 300 gives 2 plus 1 for the
            // remainder, so 3 lines. With a line height of 60 that is 3*60 + 2*3 = 186, and if the
            // limit is 150 the size drops by 3 and the loop measures again.
            textWidth = textPaint.measureText(text);
            lineNum = (int) textWidth / maxWidth;

            if (textWidth % maxWidth > 0) {
                ++lineNum;
            }
            textHeight = lineNum
                    * (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top)
                    + (lineNum - 1) * RAW_SPACE;

            // Stops once the text fits or once another step would make the size 0 or less, so the
            // result can still be too tall for very small areas.
            if (textHeight > maxHeight && textPaint.getTextSize() - RAW_SPACE > 0) {
                textPaint.setTextSize(textPaint.getTextSize() - RAW_SPACE);
            } else {
                break;
            }
        }
        return textPaint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If the paddings on either axis add up to 1 or more there is no room for text, and
        // nothing is drawn at all, not even the frame.
        if ((mTextPaddingLeftScale + mTextPaddingRightScale) >= 1 || (mTextPaddingTopScale + mTextPaddingBottomScale) >= 1) {
            return;
        }
        canvas.save();

        if (mContentNinePatchDrawable != null) {
            // 从原图重新生成内容图
            mContentBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);

            canvasText.setBitmap(mContentBitmap);
            canvasText.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            mBothSidesPaddingSize = (int) ((mTextPaddingLeftScale + mTextPaddingRightScale) * mContentBitmap.getWidth());
            int bothSidePaddingHeight = (int) ((mTextPaddingTopScale + mTextPaddingBottomScale) * mContentBitmap.getHeight());

            if (mInitOneWordSize == 0) {
                // Fits the trimmed text into the initial bitmap size minus the paddings; this runs
                // only once, and later draws reset the paint to the stored size.
                mInitOneWordSize = reduceWordFitDisplay(mStr.trim(), mFontPaint, mInitBitmapWidth - mBothSidesPaddingSize, mInitBitmapHeight - bothSidePaddingHeight);
                mMaxWordCountInMaxWidth = (int) (mContentBitmapMaxWidth / mInitOneWordSize);
            } else {
                mFontPaint.setTextSize(mInitOneWordSize);
            }

            // The state object receives the current text and the view canvas and draws the content
            // itself; this branch never calls canvas.drawBitmap on mContentBitmap directly.
            if (mStateContext != null) {
                if (mStateContext.getCurrentState() == null) {
                    InitWidthState initWidthState = new InitWidthState(mContentBitmap, canvasText, this, mStateContext);
                    mStateContext.setState(initWidthState);
                } else {
                    mStateContext.getCurrentState().checkUpdateState(mStr);
                }
                mStateContext.request(mStr, canvas);
            }
        } else if (mContentBitmap != null) {
            // Text is redrawn only on the first pass or after a change of text, typeface or color,
            // and only while text is enabled. Otherwise the bitmap from the last render is drawn
            // again, or the unchanged copy made in setBitmap.
            if ((isInit || mTextChanged) && mTextEnable) {
                mContentBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);

                canvasText.setBitmap(mContentBitmap);
                canvasText.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                isInit = false;
                mTextChanged = false;
                // Despite its name this is the height of the text area; a 400 px high bitmap with
                // paddings of 0.2 and 0.1 gives 400 - 120 = 280.
                int offsetY = (int) (mContentBitmap.getHeight() - (mTextPaddingTopScale + mTextPaddingBottomScale) * mContentBitmap.getHeight());
                int displayAreaWidth = (int) (mContentBitmap.getWidth() - (mTextPaddingLeftScale + mTextPaddingRightScale) * mContentBitmap.getWidth());

                canvasText.setBitmap(mContentBitmap);
                // autoSplit may shrink mFontPaint further; drawBitmap then uses that same reduced
                // size for line height and spacing.
                String[] hangs = autoSplit(mStr.trim(), mFontPaint, displayAreaWidth, offsetY);
                drawBitmap(canvas, hangs, displayAreaWidth, offsetY);
            }
            canvas.drawBitmap(mContentBitmap, mContentMatrix, null);
        }

        if (isShowFrame) {
            // Each corner comes from applying the frame matrix to a frame bitmap corner: x =
            // X*f[0] + Y*f[1] + f[2] and y = X*f[3] + Y*f[4] + f[5]. Corner 1 is (0,0), 2 is
            // (w,0), 3 is (0,h) and 4 is (w,h).
            float[] f = new float[9];
            mFrameMatrix.getValues(f);

            // 图片4个顶点的坐标
            float x1 = 0 * f[0] + 0 * f[1] + f[2];
            float y1 = 0 * f[3] + 0 * f[4] + f[5];
            float x2 = mFrameBitmap.getWidth() * f[0] + 0 * f[1] + f[2];
            float y2 = mFrameBitmap.getWidth() * f[3] + 0 * f[4] + f[5];
            float x3 = 0 * f[0] + mFrameBitmap.getHeight() * f[1] + f[2];
            float y3 = 0 * f[3] + mFrameBitmap.getHeight() * f[4] + f[5];
            float x4 = mFrameBitmap.getWidth() * f[0] + mFrameBitmap.getHeight() * f[1] + f[2];
            float y4 = mFrameBitmap.getWidth() * f[3] + mFrameBitmap.getHeight() * f[4] + f[5];

            // 右上角按钮
            dst_menu.left = (int) (x2 - menuBitmapWidth / 2);
            // The menu, delete and resize rectangles are centered on corners 2, 1 and 4.
            // onTouchEvent hit-tests these stored rectangles, so touch only works after at least
            // one framed draw.
            dst_menu.right = (int) (x2 + menuBitmapWidth / 2);
            dst_menu.top = (int) (y2 - menuBitmapHeight / 2);
            dst_menu.bottom = (int) (y2 + menuBitmapHeight / 2);
            // 左上角按钮
            dst_delete.left = (int) (x1 - deleteBitmapHeight / 2);
            // The delete rectangle uses the icon height on both axes, so it is always square.
            dst_delete.right = (int) (x1 + deleteBitmapHeight / 2);
            dst_delete.top = (int) (y1 - deleteBitmapHeight / 2);
            dst_delete.bottom = (int) (y1 + deleteBitmapHeight / 2);
            // 右下角按钮
            dst_resize.left = (int) (x4 - resizeBitmapHeight / 2);
            dst_resize.right = (int) (x4 + resizeBitmapHeight / 2);
            dst_resize.top = (int) (y4 - resizeBitmapHeight / 2);
            dst_resize.bottom = (int) (y4 + resizeBitmapHeight / 2);

            // 阴影
            canvas.drawLine(x1, y1 + 2, x2, y2 + 2, mShadowPaint);
            // The shadow runs 2 px below the horizontal edges and 2 px to the right of the
            // vertical edges, under the real outline drawn next.
            canvas.drawLine(x2 + 2, y2, x4 + 2, y4, mShadowPaint);
            canvas.drawLine(x3, y3 + 2, x4, y4 + 2, mShadowPaint);
            canvas.drawLine(x3 + 2, y3, x1 + 2, y1, mShadowPaint);
            // 边线
            canvas.drawLine(x1, y1, x2, y2, localPaint);
            canvas.drawLine(x2, y2, x4, y4, localPaint);
            // The bottom edge starts half a stroke further left, which closes the gap at the
            // corner where it meets the left edge.
            canvas.drawLine(x3 - localPaint.getStrokeWidth() / 2, y3, x4, y4, localPaint);
            canvas.drawLine(x3, y3, x1, y1, localPaint);

            // 绘制按钮
            canvas.drawBitmap(deleteBitmap, null, dst_delete, null);
            canvas.drawBitmap(resizeBitmap, null, dst_resize, null);
            canvas.drawBitmap(menuBitmap, null, dst_menu, null);
        }


        canvas.restore();
    }

    private void drawBitmap(Canvas canvas, String[] hangs, int displayAreaWidth, int displayAreaHeight) {
        float bottomMargin;
        float wordRealHeight;  //该字体实际的高度
        // Lines are centered horizontally because the paint uses Align.CENTER, so each x is the
        // middle of the text area.
        Paint.FontMetrics fontMetrics = mFontPaint.getFontMetrics();
        float baseLine = -fontMetrics.top;
        wordRealHeight = fontMetrics.bottom - fontMetrics.top;
        bottomMargin = (displayAreaHeight - (hangs.length - 1) * RAW_SPACE - hangs.length * wordRealHeight) / 2 + mTextPaddingTopScale * mContentBitmap.getHeight() - Math.abs(fontMetrics.ascent - fontMetrics.top) / 2;
        new StringBuilder("onDraw ::: area height = ").append(displayAreaHeight).append("   top = ").append(bottomMargin).append("       origin height = ").append(mContentBitmap.getHeight()).append("   textsize = ").append(mFontPaint.getTextSize()).append("  baseline = ").append(baseLine);
        // drawText takes a baseline, so adding -top turns the top of the line box into the first
        // baseline.
        bottomMargin += baseLine;
        for (int i = 0; i < hangs.length; i++) {
            // When extendBitmap is set, lines are centered on a width built from the padding and
            // display-area fields instead of the padding fractions.
            if (extendBitmap != null) {
                canvasText.drawText(hangs[i], (mPaddingSize + wordsDisplayedAreaSize) / 2, bottomMargin, mFontPaint);
            } else {
                canvasText.drawText(hangs[i], mTextPaddingLeftScale * mContentBitmap.getWidth() + displayAreaWidth / 2, bottomMargin, mFontPaint);
            }
            // Each following baseline moves down by one full line height plus the 3 px gap.
            bottomMargin = bottomMargin + RAW_SPACE + wordRealHeight;
        }
    }

    private int mPreWidth;
    private int mPreHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only real size or position changes move the matrices; a layout pass with no change
        // leaves them alone.
        if (changed) {
            calculateCenterXYAndMatrix();
        }
    }

    private void calculateCenterXYAndMatrix() {
        // The first call only records the size. After that a resize shifts every matrix by half
        // the size change and then scales about the new view center. Going from 1080x1920 to
        // 540x960 translates by (-270,-480) and scales by 0.5 about (270,480).
        if (mPreWidth != 0 && mPreHeight != 0) {
            int deltaX = this.getWidth() - mPreWidth;
            int deltaY = this.getHeight() - mPreHeight;
            float scaleX = this.getWidth() / (float) mPreWidth;
            float scaleY = this.getHeight() / (float) mPreHeight;
            // The center is scaled but not shifted, unlike the recorded center, which is shifted
            // but not scaled.
            mCenterX *= scaleX;
            mCenterY *= scaleY;
            mPreCenterX = mPreCenterX + deltaX / 2;
            mPreCenterY = mPreCenterY + deltaY / 2;
            mContentMatrix.postTranslate(deltaX / 2, deltaY / 2);
            mFrameMatrix.postTranslate(deltaX / 2, deltaY / 2);
            mContentMatrix.postScale(scaleX, scaleY, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
            mFrameMatrix.postScale(scaleX, scaleY, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
            if (mPreFrameMatrix != null) {
                mPreFrameMatrix.postTranslate(deltaX / 2, deltaY / 2);
                mPreFrameMatrix.postScale(scaleX, scaleY, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
            }
            if (mPreContentMatrix != null) {
                mPreContentMatrix.postTranslate(deltaX / 2, deltaY / 2);
                mPreContentMatrix.postScale(scaleX, scaleY, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
            }
        }
        // Stored after the adjustment, so the next call measures against this size.
        mPreWidth = this.getWidth();
        mPreHeight = this.getHeight();
    }

    public void setText(String str) {
        // A null string is ignored. Otherwise the size goes back to 80 sp so that autoSplit can
        // shrink it again from the full size on the next draw.
        if (str != null) {
            mFontPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefultSize, dm));
            this.mStr = str;
            mTextChanged = true;

            invalidateParent();
        }
    }

    /**
     * Changing the typeface or color marks the text as changed, so the plain-bitmap branch renders
     * it again on the next draw.
     */
    public void setTypeFace(Typeface customTypeface) {
        if (mFontPaint != null) {
            mFontPaint.setTypeface(customTypeface);
            mTextChanged = true;
            invalidateParent();
        }
    }

    public void setFontColor(int color) {
        mFontPaint.setColor(color);
        mTextChanged = true;
        invalidateParent();
    }

    @Override
    public void setImageResource(int resId) {
        // setBitmap posts onto the existing matrices without resetting them, so both are cleared
        // first; calling setBitmap directly a second time would add to the old transform.
        mFrameMatrix.reset();
        mContentMatrix.reset();

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        setBitmap(bitmap, 0.0f);
    }

    public void setParent(View parent) {
        mParent = parent;
    }

    public void setNinePatchDrawable(NinePatchDrawable resId) {
        mContentNinePatchDrawable = resId;
        // Needs mContentBitmap from an earlier setBitmap; the stored bounds are the unscaled
        // bitmap size around the current center.
        left = (int) mCenterX - mContentBitmap.getWidth() / 2;
        top = (int) mCenterY - mContentBitmap.getHeight() / 2;
        right = (int) mCenterX + mContentBitmap.getWidth() / 2;
        bottom = (int) mCenterY + mContentBitmap.getHeight() / 2;

        invalidateParent();
    }

    public void setBitmap(Bitmap bitmap, float degree) {

        // Angles outside 0 to 360 fall back to 0.
        if (degree < 0 || degree > 360) {
            degree = 0;
        }
        mFontSize = mDefultSize;

        if (bitmap == null) {
            // A null bitmap becomes a blank transparent 500x500 canvas, so the rest of the method
            // always has a bitmap to work with.
            originBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
        } else {
            originBitmap = bitmap;
        }

        mInitBitmapWidth = originBitmap.getWidth();
        mInitBitmapHeight = originBitmap.getHeight();

        mContentBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (mParent != null) {
            // Centers the bitmap in the parent, then scales and rotates it about the parent
            // center. mParent must be set, because the later lines read it without a null check.
            mContentMatrix.postTranslate(mParent.getWidth() / 2 - mContentBitmap.getWidth() / 2, mParent.getHeight() / 2 - mContentBitmap.getHeight() / 2);
        }
        // get the initial scale float
        float scale;
        // The longer side is scaled to MAX_LENGTH; a 600x300 bitmap with MAX_LENGTH at 450 px gets
        // 450/600 = 0.75, so it shows at 450x225.
        if (originBitmap.getWidth() > originBitmap.getHeight()) {
            scale = (float) MAX_LENGTH / originBitmap.getWidth();
        } else {
            scale = (float) MAX_LENGTH / originBitmap.getHeight();
        }
        mContentMatrix.postScale(scale, scale, mParent.getWidth() / 2, mParent.getHeight() / 2);
        mContentMatrix.postRotate(degree, mParent.getWidth() / 2, mParent.getHeight() / 2);

        float[] f = new float[9];
        mContentMatrix.getValues(f);

        // 图片4个顶点的坐标
        float x1 = 0 * f[0] + 0 * f[1] + f[2];
        float y1 = 0 * f[3] + 0 * f[4] + f[5];
        float x2 = originBitmap.getWidth() * f[0] + 0 * f[1] + f[2];
        float y2 = originBitmap.getWidth() * f[3] + 0 * f[4] + f[5];
        float x3 = 0 * f[0] + originBitmap.getHeight() * f[1] + f[2];
        float y3 = 0 * f[3] + originBitmap.getHeight() * f[4] + f[5];
        float x4 = originBitmap.getWidth() * f[0] + originBitmap.getHeight() * f[1] + f[2];
        float y4 = originBitmap.getWidth() * f[3] + originBitmap.getHeight() * f[4] + f[5];

        float width;
        float height;
        // For angles under 45 and over 315, these are the axis-aligned bounds of the rotated
        // corners. With a small clockwise angle, the bottom-left corner is leftmost and the
        // top-right corner rightmost. From 90 to 270 they are the bounds of all four corners.
        // Other angles take the spans of the top and left edges.
        if (degree >= 0 && degree < 45) {
            // For 0 degrees and a 600x300 bitmap at scale 0.75, x2 - x3 = 450 and y4 - y1 = 225,
            // which matches the displayed size.
            width = x2 - x3;
            height = y4 - y1;
        } else if (degree > 315 && degree < 360) {
            width = x4 - x1;
            height = y3 - y2;
        } else if (degree >= 90 && degree <= 270) {
            width = Math.max(Math.max(x1, x2), Math.max(x3, x4)) - Math.min(Math.min(x1, x2), Math.min(x3, x4));
            height = Math.max(Math.max(y1, y2), Math.max(y3, y4)) - Math.min(Math.min(y1, y2), Math.min(y3, y4));
        } else {
            width = x2 - x1;
            height = y3 - y1;
        }

        // The frame bitmap only carries a size for the frame corner math; its pixels are never
        // drawn. A width or height under 1 px would make createBitmap throw.
        mFrameBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        if (mParent != null) {
            // The frame matrix only gets a translation, because the frame bitmap already has the
            // scaled size.
            mFrameMatrix.postTranslate(mParent.getWidth() / 2 - mFrameBitmap.getWidth() / 2, mParent.getHeight() / 2 - mFrameBitmap.getHeight() / 2);
        }
        canvasText = new Canvas(mContentBitmap);

        setDiagonalLength();
        initBitmaps();

        oringinWidth = mContentBitmap.getWidth();
        // The center starts at the parent center, and mPreWidth and mPreHeight take the parent
        // size, so a later layout change is measured against it.
        mCenterX = mParent.getWidth() / 2;
        mCenterY = mParent.getHeight() / 2;

        mPreWidth = mParent.getWidth();
        mPreHeight = mParent.getHeight();
    }


    // 得到图片的对角线长度
    private void setDiagonalLength() {
        // 利用勾股定理求长度
        halfDiagonalLength = Math.hypot(mContentBitmap.getWidth(), mContentBitmap.getHeight()) / 2;
    }

    // 计算缩放范围并加载边框按钮图片
    private void initBitmaps() {
        // With a 1080 px wide parent and a 450 px wide bitmap, the minimum is 135/450 = 0.3 and
        // the maximum 1080/450 = 2.4. A bitmap already narrower than 135 px cannot shrink, and one
        // wider than the parent cannot grow.
        int minBitmapWidth = mParent.getWidth() / 8;
        if (mContentBitmap.getWidth() < minBitmapWidth) {
            MIN_SCALE = 1;
        } else {
            MIN_SCALE = (minBitmapWidth * 1.0f) / mContentBitmap.getWidth();
        }
        if (mContentBitmap.getWidth() > mParent.getWidth()) {
            MAX_SCALE = 1;
        } else {
            MAX_SCALE = (mParent.getWidth() * 1.0f) / mContentBitmap.getWidth();
        }

        menuBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_menu);
        deleteBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_delete);
        flipVBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_flip);
        resizeBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_resize);

        // The width and height fields keep the reduced icon sizes that onDraw uses for the button
        // rectangles.
        deleteBitmapWidth = (int) (deleteBitmap.getWidth() * BITMAP_SCALE);
        deleteBitmapHeight = (int) (deleteBitmap.getHeight() * BITMAP_SCALE);
        resizeBitmapWidth = (int) (resizeBitmap.getWidth() * BITMAP_SCALE);
        resizeBitmapHeight = (int) (resizeBitmap.getHeight() * BITMAP_SCALE);
        flipVBitmapWidth = (int) (flipVBitmap.getWidth() * BITMAP_SCALE);
        flipVBitmapHeight = (int) (flipVBitmap.getHeight() * BITMAP_SCALE);
        menuBitmapWidth = (int) (menuBitmap.getWidth() * BITMAP_SCALE);
        menuBitmapHeight = (int) (menuBitmap.getHeight() * BITMAP_SCALE);
    }

    private float mInitDegree = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = MotionEventCompat.getActionMasked(event);

        // Reset on every event and set again only by a press inside the frame.
        isInBitmap = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 判断点击位置是否在左上角的按钮上
                if (isInButton(event, dst_delete)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    isDown = false;
                    return true;
                } else if (isInResize(event)) {
                    // 判断点击位置是否在右下角的按钮上
                    isInResize = true;
                    // mInitDegree keeps the angle of the first resize press, so getRotateDegree
                    // reports rotation relative to it.
                    lastRotateDegree = rotationToStartPoint(event);
                    if (mInitDegree == 0) {
                        mInitDegree = lastRotateDegree;
                    }
                    // The rotate and scale pivot is the midpoint between corner 1 and the finger,
                    // and lastLength is the finger's distance from that pivot.
                    midPointToStartPoint(event);
                    lastLength = diagonalLength(event);
                    isDown = false;
                    return true;
                } else if (isInButton(event, dst_flipV)) {
                    // 左右翻转
                    PointF p = new PointF();
                    // Mirrors both matrices horizontally about the bubble center found through the
                    // frame matrix.
                    midDiagonalPoint(p);
                    mFrameMatrix.postScale(-1f, 1f, p.x, p.y);
                    mContentMatrix.postScale(-1f, 1f, p.x, p.y);
                    isDown = false;
                    invalidateParent();
                    return true;
                } else if (isInButton(event, dst_menu)) {
                    // The menu press also raises this view above its siblings before the listener
                    // runs.
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onMenu(this);
                    }
                    isDown = false;
                    return true;
                } else if (isInBitmap(event)) {
                    // 手指在边框内,移动贴纸
                    isInSide = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);

                    isDown = true;
                    isMove = false;
                    isPointerDown = false;
                    isUp = false;
                    isInBitmap = true;

                    // A listener that returns false from onEdit makes the press unhandled, so the
                    // rest of the gesture is not delivered to this view.
                    if ((operationListener != null && !operationListener.onEdit(ChartletTextView.this))) {
                        return false;
                    }

                    long cruTime = System.currentTimeMillis();
                    // A press more than 200 ms after the stored time only records the new time. A
                    // quicker press counts as a double press and leaves the stored time as it was.
                    if (cruTime - preClicktime > doubleClickTimeLimit) {
                        preClicktime = cruTime;
                        return true;
                    }
                    // The double-press callback fires only while the frame is shown, a listener is
                    // set and text is enabled.
                    if (isShowFrame && operationListener != null && mTextEnable) {
                        operationListener.onDoubleClick(ChartletTextView.this);
                    }

                    return true;
                }
                // Returning false for a press that hits nothing lets the touch pass to views
                // underneath.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isInResize = false;
                isInSide = false;
                isPointerDown = false;
                isUp = true;
                mIsTouchMoving = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // spacing returns 0 unless exactly two pointers are down, so a third finger never
                // starts a pinch.
                if (spacing(event) > pointerLimitDis) {
                    oldDis = spacing(event);
                    isPointerDown = true;
                    // The pinch pivot stays at the midpoint of the two fingers at the moment the
                    // pinch started.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isPointerDown) {
                    // 双指缩放
                    float newDist = spacing(event);
                    if (newDist == 0 || newDist < pointerLimitDis) {
                        newDist = 1;
                    } else {
                        newDist = 1 + pointerZoomCoeff * (newDist / oldDis - 1);
                    }
                    // Estimates the current scale from the horizontal distance between the left
                    // edges of dst_flipV and dst_resize, times the new factor, over the unscaled
                    // content width.
                    float currentScale = (float) Math.abs(dst_flipV.left - dst_resize.left) * newDist / oringinWidth;

                    // At or below MIN_SCALE only shrinking is blocked, and at or above MAX_SCALE
                    // only growing, so the bubble can still move back into range.
                    if (currentScale <= MIN_SCALE && newDist < 1 || currentScale >= MAX_SCALE && newDist > 1) {
                        newDist = 1;
                    } else {
                        lastLength = diagonalLength(event);
                    }

                    mFrameMatrix.postScale(newDist, newDist, mid.x, mid.y);
                    mContentMatrix.postScale(newDist, newDist, mid.x, mid.y);

                    mIsTouchMoving = true;
                    invalidateParent();
                    return true;
                } else if (isInResize) {
                    // 旋转
                    float degree = rotationToStartPoint(event);
                    // Rotates by twice the change in finger angle; going from 30 to 35 degrees
                    // turns the bubble 10 degrees about mid.
                    mFrameMatrix.postRotate(2 * (degree - lastRotateDegree), mid.x, mid.y);
                    mContentMatrix.postRotate(2 * (degree - lastRotateDegree), mid.x, mid.y);

                    // 右下角按钮拖动
                    lastRotateDegree = rotationToStartPoint(event);
                    float diagonalLength = diagonalLength(event);
                    // Scales by the ratio of the finger's new distance from mid to the previous
                    // one; 120 after 100 gives 1.2. Unlike pinch, this has no MIN_SCALE or
                    // MAX_SCALE limit.
                    float currentScale = diagonalLength / lastLength;
                    lastLength = diagonalLength(event);

                    mFrameMatrix.postScale(currentScale, currentScale, mid.x, mid.y);
                    mContentMatrix.postScale(currentScale, currentScale, mid.x, mid.y);

                    mIsTouchMoving = true;
                    invalidateParent();
                    return true;
                } else if (isInSide) {
                    float centerX = event.getX(0);
                    float centerY = event.getY(0);

                    // A finger in the right or bottom 10% of the view, or past its left or top
                    // edge, stops the drag for that event, and the event is still consumed.
                    boolean realY = (centerY > getHeight() * 0.9);
                    boolean topY = (centerY < 0);
                    boolean realX = (centerX > getWidth() * 0.9);
                    boolean topX = (centerX < 0);
                    if (realY || topY || realX || topX) {
                        break;
                    }

                    // isMove turns true after the first movement of half a pixel or more on either
                    // axis and then stays true until the next press.
                    if (!isMove && Math.abs(centerX - lastX) < moveLimitDis && Math.abs(centerY - lastY) < moveLimitDis) {
                        isMove = false;
                    } else {
                        isMove = true;
                    }

                    mFrameMatrix.postTranslate(centerX - lastX, centerY - lastY);
                    mContentMatrix.postTranslate(centerX - lastX, centerY - lastY);

                    // The stored center moves by the same amount as the matrices, so getCenterX
                    // and getCenterY follow the drag.
                    mCenterX = mCenterX + centerX - lastX;
                    mCenterY = mCenterY + centerY - lastY;

                    lastX = centerX;
                    lastY = centerY;

                    mIsTouchMoving = true;
                    invalidateParent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_OUTSIDE: // 点外
                return true;
        }
        return true;
    }

    public void invalidateParent() {
        invalidate();
        // Also invalidates the parent, so the parent redraws along with this view.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).invalidate();
        }
    }

    public String saveBitmap() {
        // Scales from view pixels to video pixels; a 480 px video in a 1080 px wide view gives
        // 0.444.
        float scale = (float) mVideoWidth / this.getWidth();
        Matrix matrix = new Matrix(mContentMatrix);
        matrix.postScale(scale, scale);

        // Bakes the content matrix's scale, rotation and mirroring into a new bitmap whose size is
        // set by the transformed bounds.
        Bitmap b = Bitmap.createBitmap(mContentBitmap, 0, 0, mContentBitmap.getWidth(), mContentBitmap.getHeight(), matrix, true);
        // save to storage path
        String filePath = StoragePaths.tempBitmapDir + "/" + System.currentTimeMillis() + ".png";
        // PNG is lossless, so the quality value of 90 has no effect on the output.
        FileUtil.saveBitmap(b, filePath, 90, Bitmap.CompressFormat.PNG);
        b.recycle();

        // return saved bitmap path
        return filePath;
    }

    public BubblePropertyModel calculate(BubblePropertyModel bubblePropertyModel) {
        float[] matrix = new float[9];
        mFrameMatrix.getValues(matrix);

        // The length of the first matrix column is the uniform scale; a rotation of any angle at
        // scale 2 gives 2.
        float scale = (float) Math.sqrt(matrix[0] * matrix[0] + matrix[3] * matrix[3]);

        // Uses skew-x over scale-x, which gives the negated rotation: a frame turned 30 degrees
        // has skew-x -sin and scale-x cos, so the result is -30. It is rounded to whole degrees
        // and then turned into radians.
        float degrees = Math.round(Math.atan2(matrix[1], matrix[0]) * (180 / Math.PI));

        // The reference point is the midpoint of the menu and resize button centers, which sit on
        // corners 2 and 4. The int sums are divided with integer division.
        float midX = (dst_menu.centerX() + dst_resize.centerX()) / 2;
        float midY = (dst_menu.centerY() + dst_resize.centerY()) / 2;

        bubblePropertyModel.setDegree((float) Math.toRadians(degrees));
        bubblePropertyModel.setBubbleId(bubbleId);

        // Unscaled content width times the frame scale over the parent width; 600 px at scale 1.2
        // in a 1080 px parent gives about 0.667.
        bubblePropertyModel.setScaling(mContentBitmap.getWidth() * scale / (mParent.getWidth()));

        // Both coordinates are divided by the parent's width, including y.
        bubblePropertyModel.setxLocation(midX / (mParent.getWidth()));
        bubblePropertyModel.setyLocation(midY / (mParent.getWidth()));

        bubblePropertyModel.setText(mStr);

        return bubblePropertyModel;
    }

    /**
     * 判断点击点是否在边框内部
     */
    private boolean isInBitmap(MotionEvent event) {
        float[] f = new float[9];
        mFrameMatrix.getValues(f);
        // 图片4个顶点的坐标
        float x1 = 0 * f[0] + 0 * f[1] + f[2];
        float y1 = 0 * f[3] + 0 * f[4] + f[5];

        float x2 = mFrameBitmap.getWidth() * f[0] + 0 * f[1] + f[2];
        float y2 = mFrameBitmap.getWidth() * f[3] + 0 * f[4] + f[5];

        float x3 = 0 * f[0] + mFrameBitmap.getHeight() * f[1] + f[2];
        float y3 = 0 * f[3] + mFrameBitmap.getHeight() * f[4] + f[5];

        float x4 = mFrameBitmap.getWidth() * f[0] + mFrameBitmap.getHeight() * f[1] + f[2];
        float y4 = mFrameBitmap.getWidth() * f[3] + mFrameBitmap.getHeight() * f[4] + f[5];

        float[] x = new float[4];
        float[] y = new float[4];
        // Corners are listed 1, 2, 4, 3, so they run around the edge in order and pointInRect sees
        // consecutive vertices.
        x[0] = x1;
        x[1] = x2;
        x[2] = x4;
        x[3] = x3;
        y[0] = y1;
        y[1] = y2;
        y[2] = y4;
        y[3] = y3;

        return pointInRect(x, y, event.getX(0), event.getY(0));
    }

    /**
     * 判断点(x,y)是否与矩形4个顶点a,b,c,d构成的四边形区域内
     */
    private boolean pointInRect(float[] x, float[] y, float touchX, float touchY) {

        // Splits the quadrilateral into four triangles around the touch point and finds their
        // areas with Heron's formula. Inside a rectangle the areas add up to ab*bc, and outside
        // they add up to more. For a 100x50 rectangle with the touch at its center the triangles
        // give 1250 each, 5000 in total.
        double ab = Math.hypot(x[0] - x[1], y[0] - y[1]);
        double bc = Math.hypot(x[1] - x[2], y[1] - y[2]);
        double dc = Math.hypot(x[3] - x[2], y[3] - y[2]);
        double ad = Math.hypot(x[0] - x[3], y[0] - y[3]);

        double ap = Math.hypot(touchX - x[0], touchY - y[0]);
        double bp = Math.hypot(touchX - x[1], touchY - y[1]);
        double cp = Math.hypot(touchX - x[2], touchY - y[2]);
        double dp = Math.hypot(touchX - x[3], touchY - y[3]);

        double s2 = (ab + ap + bp) / 2;
        double sb = (bc + bp + cp) / 2;
        double sc = (dc + cp + dp) / 2;
        double sd = (ad + dp + ap) / 2;

        // 海伦公式求面积
        double s1 = Math.sqrt((s2 - ab) * s2 * (s2 - ap) * (s2 - bp)) + Math.sqrt((sb - bc) * sb * (sb - bp) * (sb - cp)) + Math.sqrt((sc - dc) * sc * (sc - cp) * (sc - dp)) + Math.sqrt((sd - ad) * sd * (sd - dp) * (sd - ap));

        // Only a difference under 0.5 square pixels counts as inside, and the comparison assumes
        // right angles at the corners.
        return (Math.abs(ab * bc - s1) < moveLimitDis);
    }

    /**
     * 判断点击的是否为xx按钮
     */
    private boolean isInButton(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        // The bounds are inclusive, and only the first pointer is tested.
        if (event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom) {
            return true;
        }
        return false;
    }

    /**
     * 判断点击的是否为旋转按钮
     */
    private boolean isInResize(MotionEvent event) {
        // Widens the resize button by 20 px on every side, so a 42 px button becomes an 82 px
        // target.
        int left = dst_resize.left - 20;
        int top = dst_resize.top - 20;
        int right = dst_resize.right + 20;
        int bottom = dst_resize.bottom + 20;
        if (event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom) {
            return true;
        }
        return false;
    }

    private PointF mid = new PointF();

    /**
     * 图片第一个顶点和触摸点的中点
     */
    private void midPointToStartPoint(MotionEvent event) {
        // The pivot is the midpoint between corner 1 of the frame and the first pointer; rotate
        // and scale moves turn around it.
        float[] f = new float[9];
        mFrameMatrix.getValues(f);

        // 图片第一个顶点的坐标
        float dragStartX = 0 * f[0] + 0 * f[1] + f[2];
        float dragStartY = 0 * f[3] + 0 * f[4] + f[5];

        float x = dragStartX + event.getX(0);
        float y = dragStartY + event.getY(0);

        mid.set(x / 2, y / 2);
    }

    /**
     * 图片的中心点坐标
     */
    private void midDiagonalPoint(PointF p) {
        // Applies the frame matrix to the unscaled content size to find the corner opposite corner
        // 1; the mirror button flips about this center.
        float[] f = new float[9];
        mFrameMatrix.getValues(f);

        // 图片第一个顶点的坐标
        float dragStartX = 0 * f[0] + 0 * f[1] + f[2];
        float dragStartY = 0 * f[3] + 0 * f[4] + f[5];
        // 图片对角顶点的坐标
        float dragEndX = mContentBitmap.getWidth() * f[0] + mContentBitmap.getHeight() * f[1] + f[2];
        float dragEndY = mContentBitmap.getWidth() * f[3] + mContentBitmap.getHeight() * f[4] + f[5];
        p.set((dragStartX + dragEndX) / 2, (dragStartY + dragEndY) / 2);
    }

    private float lastLength;

    /**
     * 第一个图片顶点到旋转过程中触摸点旋转角度
     */
    private float rotationToStartPoint(MotionEvent event) {
        // The result ranges from -180 to 180 degrees. Screen y grows downward, so a larger angle
        // means the finger has moved clockwise around corner 1.
        float[] f = new float[9];
        mFrameMatrix.getValues(f);

        // 图片第一个顶点的坐标
        float dragStartX = 0 * f[0] + 0 * f[1] + f[2];
        float dragStartY = 0 * f[3] + 0 * f[4] + f[5];

        // 多点触控的时候取第一个触控点
        float x = event.getX(0) - dragStartX;
        float y = event.getY(0) - dragStartY;

        double rad = Math.atan2(y, x); // 弧度
        return (float) Math.toDegrees(rad);

    }

    /**
     * 触摸点到中点mid的距离
     */
    private float diagonalLength(MotionEvent event) {
        // The distance from the first pointer to the current pivot, which the resize drag compares
        // between events.
        float x = event.getX(0) - mid.x;
        float y = event.getY(0) - mid.y;
        return (float) Math.hypot(x, y);
    }

    /**
     * 触碰两点间距离
     */
    private float spacing(MotionEvent event) {
        float x = 0, y = 0;
        // Any pointer count other than two gives 0, which the pinch code treats as no scaling.
        if (event.getPointerCount() == 2) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setFrameEnable(boolean isShow) {
        isShowFrame = isShow;
        invalidateParent();
    }

    public boolean getFrameEnable() {
        return isShowFrame;
    }

    /**
     * 自动分割文本
     *
     * @param content           需要分割的文本
     * @param paint             画笔，用来根据字体测量文本的宽度
     * @param displayAreaWidth  最长的一行的长度，通常用于设置最大宽度
     * @param displayAreaHeight TextView的长度，通常用于设置最大高度
     * @return 一个字符串数组，保存每行的文本
     */
    private String[] autoSplit(String content, Paint paint, int displayAreaWidth, int displayAreaHeight) {
        // Estimates the line count by rounding up width over area width and shrinks the paint by 3
        // until that many lines fit the height. Empty content gives 0 lines and an empty array.
        float textWidth;
        float textHeight;
        int lineNum;

        while (true) {
            textWidth = paint.measureText(content);
            lineNum = (int) textWidth / displayAreaWidth; // 多出几行
            if (textWidth % displayAreaWidth > 0) {
                ++lineNum;
            }
            textHeight = lineNum * (paint.getFontMetrics().bottom - paint.getFontMetrics().top) + (lineNum - 1) * RAW_SPACE;
            if (textHeight > displayAreaHeight && paint.getTextSize() - RAW_SPACE > 0) {
                paint.setTextSize(paint.getTextSize() - RAW_SPACE);
                continue;
            }

            String[] lineTextList = new String[lineNum];
            // 行数不够时缩小字号后重新分割
            boolean overflow = false;

            int start = 0; // 起始位置
            int index = 0; // 输入字符串的第几个字符
            // Grows the current line one character at a time. When it gets too wide, the line
            // without the last character is stored and the loop measures that character again from
            // the new start. With 50 px characters in 300 px, "ABCDEFG" gives "ABCDEF" and "G".
            for (int end = 1; end < content.length() + 1; ++end) { // end为每次输入的字符最后一个字符的下标
                float measureTextWidth = paint.measureText(content, start, end);
                if (measureTextWidth > displayAreaWidth) {
                    lineTextList[index] = (String) content.subSequence(start, end - 1);
                    start = end - 1;
                    end = end - 1;
                    index++;
                }

                // Breaking at characters can need more lines than the width estimate. In that case
                // the size drops by 3 and the whole split starts over, without the positive-size
                // check used in the first loop.
                if (index > lineTextList.length - 1) {
                    paint.setTextSize(paint.getTextSize() - RAW_SPACE);
                    overflow = true;
                    break;
                }

                // The last piece is stored once end reaches the length; it is the only piece that
                // can be narrower than the area.
                if (end == content.length()) {
                    // 补上最后剩余的文本
                    new StringBuilder("content = ").append(content).append("  start = ").append(start).append("   end = ").append(end);
                    lineTextList[index] = (String) content.subSequence(start, end);
                    break;
                }
            }

            if (!overflow) {
                return lineTextList;
            }
        }
    }

    private boolean mIsTouchMoving;
    /**
     * Set by text, typeface and color changes and cleared only in onDraw's plain-bitmap branch
     * after a render.
     */
    private boolean mTextChanged;

    private int nexId;
    private final int fontColor;

    public String getText() {
        return mStr;
    }

    @Override
    public void setId(int nexId) {
        this.nexId = nexId;
    }

    @Override
    public int getId() {
        return nexId;
    }

    public void setEditEnable(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setCenterX(float centerX) {
        // Converts video pixels to view pixels; 240 in a 480 px video shown 1080 px wide becomes
        // 540. getCenterX does the reverse.
        this.mCenterX = (centerX * getWidth()) / mVideoWidth;
    }

    public float getCenterX() {
        return mCenterX * mVideoWidth / getWidth();
    }

    public void setCenterY(float centerY) {
        this.mCenterY = (centerY * getHeight()) / mVideoHeight;
    }

    public void setActualCenterXToVideo(float centerX) {
        // Takes view pixels as they are, with no video conversion.
        this.mCenterX = centerX;
    }

    public void setActualCenterYToVideo(float centerY) {
        this.mCenterY = centerY;
    }


    public float getCenterY() {
        return mCenterY * mVideoHeight / getHeight();
    }

    public void setFrameMatrix(Matrix frame) {
        // The frame and content setters copy the given matrix, and the plain getters return
        // copies. The getCurrent variants return the live matrices, so changes to those show up on
        // the next draw.
        mFrameMatrix = new Matrix(frame);
    }

    public void setContentMatrix(Matrix content) {
        mContentMatrix = new Matrix(content);
    }


    public Matrix getFrameMatrix() {
        return new Matrix(mFrameMatrix);
    }

    public Matrix getContentMatrix() {
        return new Matrix(mContentMatrix);
    }

    public void setPaint(TextPaint paint) {
        // Keeps the caller's paint itself, while getPaint returns a copy and getTextPaint returns
        // the live one.
        mFontPaint = paint;
    }

    public TextPaint getPaint() {
        return new TextPaint(mFontPaint);
    }

    public void setTextEnable(boolean enable) {
        mTextEnable = enable;
    }

    public boolean getTextEnable() {
        return mTextEnable;
    }

    public void setTextPaddingLeft(float padding) {
        // Padding setters take fractions of the content bitmap's size and do not redraw. Each pair
        // must add up to less than 1, or onDraw draws nothing.
        this.mTextPaddingLeftScale = padding;
    }

    public void setTextPaddingRight(float padding) {
        this.mTextPaddingRightScale = padding;
    }

    public void setTextPaddingTop(float padding) {
        this.mTextPaddingTopScale = padding;
    }

    public void setTextPaddingBottom(float padding) {
        this.mTextPaddingBottomScale = padding;
    }

    public void setImageScale(float scale) {
        this.mContentBitmapScale = scale;
    }

    public void setVideoSize(int width, int height) {
        mVideoHeight = height;
        mVideoWidth = width;
    }

    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }

    public void setMaxWidthPercent(float maxWidth) {
        mMaxWidthPercent = maxWidth;
        // Needs mParent; a 1080 px parent at 0.8 gives 864 px.
        mContentBitmapMaxWidth = (int) (mParent.getWidth() * mMaxWidthPercent);
    }

    public int getContentBitmapMaxWidth() {
        return mContentBitmapMaxWidth;
    }

    public Bitmap getContentBitmap() {
        // Returns a mutable copy, so changes to it do not reach the drawn bitmap.
        return mContentBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public float getTextPaddingTopPercent() {
        return mTextPaddingTopScale;
    }

    public TextPaint getTextPaint() {
        return mFontPaint;
    }

    public Matrix getCurrentFrameMatrix() {
        return mFrameMatrix;
    }

    public Matrix getCurrentContentMatrix() {
        return mContentMatrix;
    }

    public float getCenterXValue() {
        return mCenterX;
    }

    public float getCenterYValue() {
        return mCenterY;
    }

    public PointF getMid() {
        return mid;
    }

    public float getRotateDegree() {
        // The angle of the latest resize touch minus the angle of the first; it is 0 until a
        // resize drag has happened.
        return lastRotateDegree - mInitDegree;
    }

    public float getTextPaddingBottomPercent() {
        return mTextPaddingBottomScale;
    }

    public void recordCurrMatrix() {
        // The copies stay apart from later gestures, but layout changes still move them. The
        // record getters return these same instances, or null before the first call.
        mPreContentMatrix = new Matrix(mContentMatrix);
        mPreFrameMatrix = new Matrix(mFrameMatrix);
    }

    public Matrix getRecordContentMatrix() {
        return mPreContentMatrix;
    }

    public Matrix getRecordFrameMatrix() {

        return mPreFrameMatrix;
    }

    private float mPreCenterX;
    private float mPreCenterY;
    public void  recordCurrCenterXY(){
        // The recorded center is shifted by half of each later size change in
        // calculateCenterXYAndMatrix.
        mPreCenterX = mCenterX;
        mPreCenterY = mCenterY;
    }

    public float getRecordCenterX() {
        return  mPreCenterX ;
    }

    public float getRecordCenterY() {
        return  mPreCenterY ;

    }


    /**
     * onDeleteClick, onMenu and onDoubleClick are plain notifications. onEdit is asked on each
     * press inside the frame and can decline the gesture by returning false.
     */
    public interface OperationListener {

        void onDeleteClick();

        void onDoubleClick(ChartletTextView bubbleView);

        boolean onEdit(ChartletTextView bubbleView);

        void onMenu(ChartletTextView bubbleView);
    }

}
