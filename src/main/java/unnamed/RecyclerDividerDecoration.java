/*
 * Draws a divider after each visible item of a RecyclerView and reserves space for it. The
 * constructors fix the orientation and the divider drawable. getItemOffsets pushes each item's
 * bottom edge out by dividerSize, and onDraw fills that strip for every child with divider and,
 * when it is set, dividerPaint. The public constructor always yields a vertical divider.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendelia.android.R;

/**
 * 带自定义分割线的 RecyclerView.ItemDecoration
 */

public final class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * <p>Description: 分割线样式属性</p>
     */
    private static final int[] ATTRS              = new int[]{
            android.R.attr.listDivider
    };
    /**
     * <p>Description: 分割线方向</p>
     */
    private              int orientation;
    /**
     * <p>Description: 分割线的宽/高</p>
     */
    private              int    dividerSize       = 2;
    /**
     * <p>Description: 分割线</p>
     */
    private              Drawable divider;
    /**
     * <p>Description: 分割线画笔</p>
     */
    private              Paint  dividerPaint;

    private RecyclerDividerDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid recycleview divider orientation");
        }
        this.orientation = orientation;
        // The theme's listDivider drawable is the default divider. It may be null when the theme
        // defines none, and onDraw skips a null divider.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }

    /**
     * 竖直方向的分割线,使用 divider_item_recycleview 图片;size 与 color 参数未被使用
     *
     * @param context RecyclerView的上下文对象
     */
    public RecyclerDividerDecoration(Context context, int size, int color) {
        this(context, LinearLayoutManager.VERTICAL);
        // This replaces the theme drawable read by the private constructor, so the theme value
        // never reaches drawing here.
        divider = ContextCompat.getDrawable(context,R.drawable.divider_item_recycleview);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // In horizontal mode the strip lies to the right of each child. Here left and right hold
        // the top and bottom bounds, taken from the parent's vertical padding and measured height.
        if (orientation == LinearLayoutManager.HORIZONTAL) {// 如果是水平列表
            int left = parent.getPaddingTop();
            int right = parent.getMeasuredHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // offset is the strip's far edge. For a child right of 200, rightMargin 4 and
                // dividerSize 2 it is 206, so the strip spans 204 to 206.
                final int offset = child.getRight() + params.rightMargin + dividerSize;

                if (divider != null) {
                    divider.setBounds(offset - dividerSize, left, offset, right);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(offset - dividerSize, left, offset, right, dividerPaint);
                }
            }
        } else {// 如果是竖直列表
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Vertically the same: a child bottom of 100, bottomMargin 4 and dividerSize 2
                // give offset 106 and a strip from 104 to 106, which is the space getItemOffsets
                // reserved.
                final int offset = child.getBottom() + params.bottomMargin + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, offset - dividerSize, right, offset);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, offset - dividerSize, right, offset, dividerPaint);
                }
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last one included, gets dividerSize pixels of bottom space. set replaces
        // whatever the superclass put into outRect.
        outRect.set(0, 0, 0, dividerSize);
    }
}
