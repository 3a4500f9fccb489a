/*
 * Draws a switch entirely in code. onDraw paints a rounded track, red when checked and grey
 * otherwise, with a white thumb circle at the right or left end. toggle flips the state and
 * redraws at once, while refreshView only redraws. The default size is 44×24 dp, adjusted by the
 * parent's specs.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件: checked 为当前状态, toggle() 切换, setStatus() 只改状态, refreshView() 重画
 */
public class CustomSwitchView extends View {
    private static final int COLOR_ON = 0xFFFD2B4A;
    private static final int COLOR_OFF = 0xFFD8D8D8;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    public boolean checked;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public CustomSwitchView(Context context) {
        this(context, null);
    }

    public CustomSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the view take taps, so a click listener set by a caller fires.
        setClickable(true);
    }

    public void toggle() {
        checked = !checked;
        refreshView();
    }

    public void setStatus(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec limits or forces it: a height of AT_MOST
        // 30 px at density 2 gives 30 instead of 48.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // A radius of half the height rounds the track's ends. The thumb is 2 px smaller, which
        // leaves a rim of track colour around it.
        float radius = height / 2;
        track.set(0, 0, width, height);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(COLOR_THUMB);
        // Example: an 88×48 view has radius 24, so the thumb centre sits at x 64 when checked and
        // x 24 when not.
        float cx = checked ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
