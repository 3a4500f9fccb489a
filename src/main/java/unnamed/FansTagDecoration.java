/*
 * Draws group headers in a RecyclerView whose data rows line up one-to-one with tips.
 * getItemOffsets and onDraw both ask groupTitle about a row's tips index. getItemOffsets reserves
 * spacing + headerMargin above a row that starts a group. onDraw paints a band of height spacing
 * holding the tag text in that space. A row starts a group when its tag is non-empty and differs
 * from the previous row's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.biz.personal.model.FansTag;

import java.util.List;

/**
 * 粉丝列表的分组标题: 每组(相同 tag)第一行上方画一条带文字的标题栏
 */
public final class FansTagDecoration extends RecyclerView.ItemDecoration {
    /**
     * These are static, so a change affects every instance the next time it draws.
     */
    public static int dividerColor = 0xFFF2F2F2;
    public static int textColor = 0xFF9B9B9B;

    /** 标题栏高度(px) */
    public int spacing;
    /** 标题栏上方留白(px) */
    public int headerMargin;
    /** 与适配器数据一一对应的分组 */
    public List<FansTag> tips;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textLeft;

    public FansTagDecoration(Context context, List<FansTag> tips) {
        this.tips = tips;
        // An 18dp text indent, converted to px once. For example, density 2.0 gives 36px.
        this.textLeft = (int) (18 * context.getResources().getDisplayMetrics().density);
    }

    public final FansTagDecoration setTextSize(int textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    /** 适配器位置 → tips 下标, 跳过 BaseQuickAdapter 的头部 */
    private int indexOf(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            // Header rows come before the data in adapter positions. With one header, position 1
            // maps to tips index 0 and the header itself maps to -1, which groupTitle rejects.
            position -= ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
        }
        return position;
    }

    private String groupTitle(int index) {
        if (tips == null || index < 0 || index >= tips.size()) {
            return null;
        }
        String tag = tips.get(index).getTag();
        if (tag == null || tag.length() == 0) {
            return null;
        }
        // Only the previous entry is compared, so each tag gets a single header only when equal
        // tags are adjacent. For example, tags A, A, B give headers at indices 0 and 2.
        if (index > 0 && tag.equals(tips.get(index - 1).getTag())) {
            return null;
        }
        return tag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (groupTitle(indexOf(parent, view)) != null) {
            outRect.set(0, spacing + headerMargin, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = groupTitle(indexOf(parent, child));
            if (title == null) {
                continue;
            }
            // The band ends at the child's top, inside the offset reserved by getItemOffsets. The
            // headerMargin part of that offset stays an empty gap above the band.
            int bottom = child.getTop();
            int top = bottom - spacing;
            paint.setColor(dividerColor);
            c.drawRect(left, top, right, bottom, paint);
            paint.setColor(textColor);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Font-metric top is negative and bottom is positive, so this centres the glyph box in
            // the band. For example, spacing 60, top -30 and bottom 8 put the baseline 41px below
            // the band's top.
            float baseline = top + (spacing - metrics.bottom - metrics.top) / 2;
            c.drawText(title, left + textLeft, baseline, paint);
        }
    }
}
