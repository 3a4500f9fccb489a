package com.zendelia.android.biz.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * The first layout of a nine-patch text sticker: the text is drawn on one line, centred in the
 * sticker's picture at the fitted word size, and the picture is drawn where the sticker stands.
 */
public class InitWidthState implements StateContext.State {

    private final Bitmap mContentBitmap;
    private final Canvas mTextCanvas;
    private final ChartletTextView mView;
    private final StateContext mContext;

    public InitWidthState(Bitmap contentBitmap, Canvas textCanvas, ChartletTextView view, StateContext context) {
        mContentBitmap = contentBitmap;
        mTextCanvas = textCanvas;
        mView = view;
        mContext = context;
    }

    @Override
    public void checkUpdateState(String text) {
        // a single line fits every text: the word size was fitted when the sticker was created
    }

    @Override
    public void handle(String text, Canvas canvas) {
        TextPaint paint = mView.getTextPaint();
        if (paint != null && text != null && mContentBitmap != null) {
            if (mView.getInitOneWordSize() > 0) {
                paint.setTextSize(mView.getInitOneWordSize());
            }
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float y = (mContentBitmap.getHeight() - metrics.descent - metrics.ascent) / 2f;
            mTextCanvas.drawText(text, mContentBitmap.getWidth() / 2f, y, paint);
        }
        if (mContentBitmap != null) {
            canvas.drawBitmap(mContentBitmap, mView.getContentMatrix(), null);
        }
    }
}
